/*
 * Reads this app's own PackageInfo once and exposes its version name and code. If the lookup
 * fails, the stack trace is printed and packageInfo stays null, so both getters then throw
 * NullPointerException.
 */
package com.selmera.travel;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionInfo {
	private PackageInfo packageInfo;

	public AppVersionInfo(ContextWrapper contextwrapper) {
		PackageManager packagemanager = contextwrapper.getPackageManager();
		try {
			packageInfo = packagemanager.getPackageInfo(contextwrapper.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getVersionName() {
		return packageInfo.versionName;
	}

	public int getVersionCode() {
		return packageInfo.versionCode;
	}
}
