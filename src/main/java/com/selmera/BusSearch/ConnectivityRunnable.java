/*
 * When run, asks the given CityLocator to retry through retryAfterDelay.
 */
package com.selmera.BusSearch;

final class ConnectivityRunnable implements Runnable {
	final CityLocator monitor;
	ConnectivityRunnable(CityLocator monitor) {
		this.monitor = monitor;
	}
	@Override
	public final void run() {
		monitor.retryAfterDelay();
	}
}
