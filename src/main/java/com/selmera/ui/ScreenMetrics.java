/*
 * Reads the display metrics anew on each call, so nothing is cached and the values follow the
 * current orientation.
 */
package com.selmera.ui;

import android.content.Context;

/**
 * Size of the display in pixels.
 */
public final class ScreenMetrics {

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
