/*
 * Keeps at most one small and one big floating view, each in a static field. A create method
 * builds and adds a view only when its field is empty. A remove method takes the view off the
 * window manager and clears the field, so a later create builds a fresh view.
 */
package com.obnetro.apps.assistant.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds and removes the small and the big floating window over other apps, one of each at most.
 */
public class MyWindowManager {
	private static FloatWindowSmallView smallWindow;
	private static FloatWindowBigView bigWindow;

	public static void createSmallWindow(Context context) {
		if (smallWindow == null) {
			smallWindow = new FloatWindowSmallView(context);
			// The size comes from static fields that the view's constructor has just set, so the
			// window takes the width and height given in the float_window layout.
			add(context, smallWindow, FloatWindowSmallView.viewWidth, FloatWindowSmallView.viewHeight,
					Gravity.LEFT | Gravity.TOP);
		}
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			getWindowManager(context).removeView(smallWindow);
			smallWindow = null;
		}
	}

	public static void createBigWindow(Context context) {
		if (bigWindow == null) {
			bigWindow = new FloatWindowBigView(context);
			add(context, bigWindow, FloatWindowBigView.viewWidth, FloatWindowBigView.viewHeight, Gravity.CENTER);
		}
	}

	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			getWindowManager(context).removeView(bigWindow);
			bigWindow = null;
		}
	}

	@SuppressWarnings("deprecation")
	private static void add(Context context, View view, int width, int height, int gravity) {
		// TYPE_PHONE places the window above other apps and needs the overlay permission.
		// FLAG_NOT_FOCUSABLE leaves key input to the window behind it, and RGBA_8888 allows a
		// translucent background.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		params.gravity = gravity;
		getWindowManager(context).addView(view, params);
	}

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
}
