/*
 * Stand-in for the update-check library's VersionReceiver (see AnyVersion): receives the Version
 * that AnyVersion broadcasts when it finds a new one.
 */
package com.netbirdtech.app.library.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class VersionReceiver extends BroadcastReceiver {
	/** The action of AnyVersion's broadcast. */
	public static final String ACTION = "com.netbirdtech.app.library.update.NEW_VERSION";
	static final String EXTRA_VERSION = "version";

	@Override
	public void onReceive(Context context, Intent intent) {
		onVersion((Version) intent.getSerializableExtra(EXTRA_VERSION));
	}

	protected abstract void onVersion(Version version);
}
