/*
 * Message 0, posted by GpsDelayRunnable, makes the owning GpsInfoRequester call sendRequest. Other
 * codes are ignored.
 */
package com.selmera.BusSearch;

import android.os.Handler;
import android.os.Message;

final class GpsRequestHandler extends Handler {
	final GpsInfoRequester owner;

	GpsRequestHandler(GpsInfoRequester owner) {
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			this.owner.sendRequest();
			break;

		}
	}
}
