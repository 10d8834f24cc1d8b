/*
 * Waits two seconds on a worker thread, then sends message 0 so the StationQuery's handler runs
 * the query on its own thread.
 */
package com.selmera.BusSearch;

final class DelayedQueryTask implements Runnable {
	final StationQuery owner;

	DelayedQueryTask(StationQuery stationQuery) {
		owner = stationQuery;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        owner.handler.sendEmptyMessage(0);
	}
}
