/*
 * Stand-in for the update-check library (com.netbirdtech.app.library.update), which no registry
 * serves: the members that the app calls, written from its callers. check() fetches the version
 * record and, when its version differs from the installed versionName, tells the Callback,
 * broadcasts the Version to VersionReceivers and, with NotifyStyle.Dialog, shows an update dialog.
 */
package com.netbirdtech.app.library.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnetro.apps.nxzx.R;

import org.apache.http.Header;
import org.json.JSONObject;

public class AnyVersion {
	private static AnyVersion instance;
	private static Context context;
	private String url;
	private Callback callback;

	/** Hands over the application's context; the application calls it once at start. */
	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static AnyVersion getInstance() {
		if (instance == null) {
			instance = new AnyVersion();
		}
		return instance;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void check(final NotifyStyle style) {
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					Version version = new Version(json.getString("version"), json.getString("downloadUrl"),
							json.getString("forceUpdate"), json.getString("updateContent"));
					String installed = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionName;
					if (!version.version.equals(installed)) {
						announce(version, style);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	private void announce(final Version version, NotifyStyle style) {
		if (callback != null) {
			callback.onVersion(version);
		}
		context.sendBroadcast(new Intent(VersionReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra(VersionReceiver.EXTRA_VERSION, version));
		if (style == NotifyStyle.Dialog) {
			AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_System_Alert)
					.setTitle(R.string.update)
					.setMessage(version.updateContent)
					.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl))
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					})
					.setNegativeButton(R.string.later, null)
					.create();
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
	}
}
