/*
 * Receives one of four outcomes decided by a stop info response's status.
 */
package com.selmera.BusSearch;

public abstract interface StopInfoListener {
	public abstract void onSuccess();

	public abstract void onFailure();

	public abstract void onNoData();

	public abstract void onEmpty();
}
