package com.selmera.traffic;

import android.content.Context;
import android.net.TrafficStats;

/**
 * Counts the bytes this app has sent and received since the last reset.
 */
public final class TrafficTracker {
	private final int uid;
	private long startBytes;

	public TrafficTracker(Context context) {
		this.uid = context.getApplicationInfo().uid;
		reset();
	}

	public final void reset() {
		// TrafficStats gives -1 for each counter on a device without statistics, which makes the
		// baseline -2.
		startBytes = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
	}
}
