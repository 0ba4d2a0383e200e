/*
 * Stand-in for the SweetAlert dialog library (com.netbirdtech.app.library.SweetAlert), which no
 * registry serves: the members that the app calls, written from its callers. It shows a title, a
 * content text, a confirm button and, once asked for, a cancel button; a turning progress
 * indicator for PROGRESS_TYPE and a mark for WARNING_TYPE and ERROR_TYPE.
 */
package com.netbirdtech.app.library.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetro.apps.nxzx.R;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int ERROR_TYPE = 1;
	public static final int WARNING_TYPE = 3;
	public static final int PROGRESS_TYPE = 5;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	/** The bar colour of the progress indicator. */
	public static class ProgressHelper {
		private int barColor;
		private ProgressBar progressBar;

		public void setBarColor(int barColor) {
			this.barColor = barColor;
			if (progressBar != null) {
				progressBar.setIndeterminateTintList(ColorStateList.valueOf(barColor));
			}
		}
	}

	private final int alertType;
	private final ProgressHelper progressHelper = new ProgressHelper();
	private String titleText, contentText, confirmText, cancelText;
	private boolean showCancel;
	private boolean flag = true;
	private OnSweetClickListener confirmClickListener, cancelClickListener;
	private View dialogView;
	private TextView titleView, contentView;
	private Button confirmButton, cancelButton;

	public SweetAlertDialog(Context context) {
		this(context, 0);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.alert_dialog);
		this.alertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
		titleView = (TextView) findViewById(R.id.title_text);
		contentView = (TextView) findViewById(R.id.content_text);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		findViewById(R.id.progress_dialog).setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
		findViewById(R.id.error_frame).setVisibility(alertType == ERROR_TYPE ? View.VISIBLE : View.GONE);
		findViewById(R.id.warning_frame).setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
		progressHelper.progressBar = (ProgressBar) findViewById(R.id.progressWheel);
		progressHelper.setBarColor(progressHelper.barColor);
		update();
	}

	/** Plays the entrance animation when the flag is set. */
	@Override
	protected void onStart() {
		super.onStart();
		if (flag) {
			dialogView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.modal_in));
		}
	}

	private void update() {
		if (titleView == null) {
			return;
		}
		showText(titleView, titleText);
		showText(contentView, contentText);
		confirmButton.setText(confirmText != null ? confirmText : getContext().getString(R.string.dialog_ok));
		confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
		cancelButton.setText(cancelText != null ? cancelText : getContext().getString(R.string.dialog_cancel));
		cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
	}

	private static void showText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		OnSweetClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
		if (listener != null) {
			listener.onClick(this);
		} else {
			dismiss();
		}
	}

	public SweetAlertDialog setTitleText(String text) {
		titleText = text;
		update();
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		contentText = text;
		update();
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirmText = text;
		update();
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancelText = text;
		update();
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean isShow) {
		showCancel = isShow;
		update();
		return this;
	}

	/** Whether show() plays the entrance animation. */
	public SweetAlertDialog setFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

	/** The other name the callers use for setFlag. */
	public void Setflag(boolean flag) {
		setFlag(flag);
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelClickListener = listener;
		return this;
	}

	public ProgressHelper getProgressHelper() {
		return progressHelper;
	}
}
