/*
 * Stand-in for the JPush client (cn.jpush.android.api), which no registry serves: the push service
 * is not rebuilt. It keeps whether push is stopped, so that the settings screen's effect shows.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean stopped;

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
