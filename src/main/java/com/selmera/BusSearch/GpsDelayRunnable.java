/*
 * Waits two seconds on a worker thread, then posts message 0 to the requester's handler, which
 * makes the handler call sendRequest.
 */
package com.selmera.BusSearch;

final class GpsDelayRunnable implements Runnable {
	final GpsInfoRequester owner;

	GpsDelayRunnable(GpsInfoRequester owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		this.owner.handler.sendEmptyMessage(0);
	}
}
