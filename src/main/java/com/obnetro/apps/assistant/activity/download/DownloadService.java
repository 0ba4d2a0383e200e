package com.obnetro.apps.assistant.activity.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound with a download URL as the intent's data; the binder's start() hands it to the system's
 * DownloadManager.
 */
public class DownloadService extends Service {
	private Uri uri;

	public class DownloadBinder extends Binder {
		public void start() {
			DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			manager.enqueue(new DownloadManager.Request(uri));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		uri = intent.getData();
		return new DownloadBinder();
	}
}
