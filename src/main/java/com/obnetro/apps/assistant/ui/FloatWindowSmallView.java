package com.obnetro.apps.assistant.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetro.apps.nxzx.R;

/**
 * The small floating window: the quote chosen in the big window (preferences "user", keys "name"
 * and "mp"). A tap opens the big window in its place.
 */
public class FloatWindowSmallView extends LinearLayout {

	/**
	 * 记录小悬浮窗的宽度和高度
	 */
	public static int viewWidth;
	public static int viewHeight;

	public FloatWindowSmallView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window, this);
		View view = findViewById(R.id.small_window_layout);
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.name)).setText(preferences.getString("name", ""));
		((TextView) findViewById(R.id.zhandie)).setText(String.valueOf(preferences.getFloat("mp", 0)));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyWindowManager.createBigWindow(context);
				MyWindowManager.removeSmallWindow(context);
			}
		});
	}
}
