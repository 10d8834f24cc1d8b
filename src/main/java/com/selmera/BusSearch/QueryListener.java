/*
 * Receives one of four outcomes decided by a station query response's status.
 */
package com.selmera.BusSearch;

public abstract interface QueryListener {
	public abstract void onSuccess();

	public abstract void onFailure();

	public abstract void onNoData();

	public abstract void onEmpty();
}
