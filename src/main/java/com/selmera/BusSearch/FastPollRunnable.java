/*
 * Polls once a second and reports offline or online to the CityLocator callback until either
 * static flag, cityFound or networkOk, turns true. It reports on every pass, not only when the
 * state changes.
 */
package com.selmera.BusSearch;

	final class FastPollRunnable implements Runnable {
		final CityLocator monitor;

		FastPollRunnable(CityLocator monitor) {
			this.monitor = monitor;
		}
		@Override
		public final void run() {
			while (!CityLocator.cityFound && !CityLocator.networkOk) {
				if (!monitor.networkChecker.isConnected()) {
					this.monitor.callback.onOffline();
				} else {
					this.monitor.callback.onOnline();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
