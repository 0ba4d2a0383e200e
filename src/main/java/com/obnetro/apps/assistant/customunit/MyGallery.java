package com.obnetro.apps.assistant.customunit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home screen's banner: moves to the next image by itself every few seconds, until destroy().
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	private static final int INTERVAL = 3000;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			setSelection(getSelectedItemPosition() + 1);
			postDelayed(this, INTERVAL);
		}
	};

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		postDelayed(next, INTERVAL);
	}

	public void destroy() {
		removeCallbacks(next);
	}
}
