package com.selmera.ui;

import android.content.Context;

import java.io.File;

/**
 * Clean-up on leaving the app: the cache folder and the saved login.
 */
public final class ExitHelper {

	public static void clearCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	public static void clearUserData(Context context) {
		// commit writes synchronously, so the login is gone before this returns.
		context.getSharedPreferences("userLoginInfo", Context.MODE_PRIVATE).edit().clear().commit();
	}

	private static void deleteContents(File dir) {
		// listFiles gives null for a plain file or a read error, which ends the recursion there.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteContents(file);
			// Children go first, because a folder that is not empty cannot be deleted; the cache
			// folder itself stays.
			file.delete();
		}
	}
}
