package com.obnetro.apps.assistant.myapp;

import android.app.Activity;

import java.util.Stack;

/**
 * Tracks the app's activities, so that leaving the app can finish them all.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Finishes every tracked activity that is still open. */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
