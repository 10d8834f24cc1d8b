/*
 * When it receives message 0, as sent by DelayedQueryTask, runs StationQuery.requestStationInfo on
 * this handler's thread; other codes are ignored.
 */
package com.selmera.BusSearch;

import android.os.Handler;
import android.os.Message;

final class QueryHandler extends Handler {
	final StationQuery owner;

	QueryHandler(StationQuery stationQuery) {
		owner = stationQuery;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.requestStationInfo();
			break;
		}
	}
}
