/*
 * Checks the network every five seconds while CityLocator.networkOk is false and reports offline
 * on each failed check. The first online result is reported once and ends the loop after one more
 * sleep.
 */
package com.selmera.BusSearch;

final class SlowPollRunnable implements Runnable {
	final CityLocator monitor;

	SlowPollRunnable(CityLocator monitor) {
		this.monitor = monitor;
	}
	@Override
	public final void run() {
		boolean keepPolling = true;
		while (!CityLocator.networkOk && keepPolling) {
			if (!this.monitor.networkChecker.isConnected()) {
				this.monitor.callback.onOffline();
				keepPolling = true;
			} else {
				this.monitor.callback.onOnline();
				keepPolling = false;
			}

			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
