/*
 * Static helpers that query Android system services. One asks ConnectivityManager for the active
 * network, and the other asks PackageManager for a package's application info and label. Both
 * report the result as a boolean.
 */
package com.obnetro.apps.assistant.pub;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PubFun {
	/**
	 * 判断网络是否链接
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;
		// 得到连接管理器对象
		@SuppressWarnings("static-access")
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);

		@SuppressWarnings("deprecation")
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// A null NetworkInfo means there is no default network, so both checks must pass for the
		// method to return true.
		if (networkInfo != null && networkInfo.isAvailable()) {

			isAvailable = true;

		}

		return isAvailable;
	}
	/**
	 * 根据包名判断应用是否已安装
	 */
	public static boolean IsApplicationInstalled(Context context,String appPackageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// which ends in the catch and returns false; an installed package whose label is empty
			// also returns false.
			ApplicationInfo info = pm.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA);
			String appName = pm.getApplicationLabel(info).toString();
			if(appName !=null && ! "".equals(appName))
				return true;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
