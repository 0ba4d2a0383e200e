/*
 * Each broadcast it receives, whatever its action, is checked through PubFun.isNetworkAvailable; a
 * short networkerror toast shows only when no network is available, and nothing happens otherwise.
 */
package com.obnetro.apps.assistant.activity.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obnetro.apps.assistant.pub.PubFun;
import com.obnetro.apps.nxzx.R;

/**
 * Tells the user when a connectivity change leaves no network.
 */
public class NetstateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!PubFun.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.networkerror, Toast.LENGTH_SHORT).show();
		}
	}
}
