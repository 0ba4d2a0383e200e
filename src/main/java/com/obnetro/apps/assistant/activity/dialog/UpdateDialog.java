/*
 * Shows an untitled dialog with the text data and one of two button rows, picked by updateflag,
 * and passes each button tap to the caller through InterActiveToActivity. The confirm button calls
 * confirm(), while the cancle and confirm1 buttons both call closeDialog(). The tap handler never
 * dismisses the dialog, so closing it is left to those callbacks.
 */
package com.obnetro.apps.assistant.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetro.apps.nxzx.R;

public class UpdateDialog extends Dialog{
	
	private TextView tv_confirm,tv_cancle,tv_content,tv_confirm1;
	private LinearLayout lin1,lin2;
	public interface InterActiveToActivity{
		void closeDialog();
		void confirm();
	}
	private Context mcontext;
	private InterActiveToActivity interlistener;
	private String data,updateflag;
	private MyOnClickListener listener;

	public UpdateDialog(Context context,InterActiveToActivity inter,String data,String updateflag) {
		super(context);
		this.interlistener = inter;
		this.mcontext = context;
		this.data = data;
		this.updateflag = updateflag;
		// Window features must be requested before setContentView, or Android throws, so this
		// order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		initView();
		// Only taps outside the window are blocked; the back key can still cancel the dialog,
		// since it stays cancelable.
		this.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);
	}
	
	private void initView(){
		listener = new MyOnClickListener();
		tv_confirm = (TextView) findViewById(R.id.confirm);
		tv_cancle = (TextView) findViewById(R.id.cancle);
		tv_confirm1 = (TextView) findViewById(R.id.confirm1);
		tv_content = (TextView) findViewById(R.id.content);
		
		lin1 = (LinearLayout) findViewById(R.id.buttondistrict);
		lin2 = (LinearLayout) findViewById(R.id.buttondistrict1);
		// Using "1".equals means a null updateflag takes the else branch and shows buttondistrict
		// rather than buttondistrict1.
		if("1".equals(updateflag)){
			lin1.setVisibility(View.GONE);
			lin2.setVisibility(View.VISIBLE);
		}else{
			lin1.setVisibility(View.VISIBLE);
			lin2.setVisibility(View.GONE);
		}
		
		tv_confirm.setOnClickListener(listener);
		tv_confirm1.setOnClickListener(listener);
		tv_cancle.setOnClickListener(listener);
		tv_content.setText(data);
	}
	
	
	public void bindEvent(Activity activity)
	{
		this.setOwnerActivity(activity);
	}
	
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm:
				interlistener.confirm();
				break;
			case R.id.cancle:
				interlistener.closeDialog();
				break;
			case R.id.confirm1:
				interlistener.closeDialog();
				break;
			}
			
		}
		
	}
	
}
