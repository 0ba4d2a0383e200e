package com.obnetro.apps.assistant.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * While it runs the small floating window shows; when it stops, both floating windows go.
 */
public class FloatWindowService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyWindowManager.createSmallWindow(getApplicationContext());
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		MyWindowManager.removeBigWindow(getApplicationContext());
		MyWindowManager.removeSmallWindow(getApplicationContext());
		super.onDestroy();
	}
}
