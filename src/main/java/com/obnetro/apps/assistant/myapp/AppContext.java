/*
 * On start, the application stores itself in a static field and loads the saved settings into a
 * static SharedPreferenceData. It then starts FloatWindowService unless the settings say the
 * floating window is closed, and initialises AnyVersion. After that, the static getters give any
 * code the application and the settings without needing a Context. The two thread-exit flags are
 * volatile, so a write made on one thread is seen by another.
 */
package com.obnetro.apps.assistant.myapp;

import android.app.Application;
import android.content.Intent;

import com.netbirdtech.app.library.update.AnyVersion;
import com.obnetro.apps.assistant.ui.FloatWindowService;

/**
 * The application: holds the saved settings and the state that the screens share.
 */
public class AppContext extends Application {
	private static AppContext application;
	private static SharedPreferenceData sharedData;
	// 1: the floating window shows the southeast quotes, 0: the other quotes
	private static int floatcheck;
	private boolean isMsgActivityShow;
	private boolean login;
	// read by TestActivity's polling threads
	private volatile boolean goldThreadExit;
	private volatile boolean silverThreadExit;
	private int check;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// getSharedData returns null until this line has run, so any read of the settings depends
		// on onCreate having happened first.
		sharedData = new SharedPreferenceData();
		sharedData.load();
		if (!sharedData.isFloatWindowClose()) {
			startService(new Intent(this, FloatWindowService.class));
		}
		AnyVersion.init(this);
	}

	public static AppContext getApplication() {
		return application;
	}

	public static SharedPreferenceData getSharedData() {
		return sharedData;
	}

	public static int getFloatcheck() {
		return floatcheck;
	}

	public static void setFloatcheck(int floatcheck) {
		AppContext.floatcheck = floatcheck;
	}

	public void setIsMsgActivityShow(boolean isMsgActivityShow) {
		this.isMsgActivityShow = isMsgActivityShow;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isGoldThreadExit() {
		return goldThreadExit;
	}

	public void setGoldThreadExit(boolean goldThreadExit) {
		this.goldThreadExit = goldThreadExit;
	}

	public boolean isSilverThreadExit() {
		return silverThreadExit;
	}

	public void setSilverThreadExit(boolean silverThreadExit) {
		this.silverThreadExit = silverThreadExit;
	}

	public void setCheck(int check) {
		this.check = check;
	}
}
