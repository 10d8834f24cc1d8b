/*
 * Looks up live bus info for one line, city and station. scheduleQuery waits two seconds on a
 * worker thread, after which QueryHandler calls requestStationInfo. QueryResponseCallback then
 * fills the static traceStops and backStops maps and notifies the listener.
 */
package com.selmera.BusSearch;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class StationQuery {
	private String lineName;
	private String cityCode;
	private String stationName;
	private final String url = "http://api.transit.example/fw/public/api/gps-positions/getInfoByStation";
	/**
	 * Shared by all instances; each four-argument construction replaces them, and the no-argument
	 * constructor leaves them as they were.
	 */
	public static Map traceStops;
	public static Map backStops;
	/**
	 * Created with the constructing thread's Looper, which is the thread requestStationInfo runs
	 * on.
	 */
	Handler handler = new QueryHandler(this);
	QueryListener listener;
	private Context context;

	public StationQuery() {
	}

	public StationQuery(Context context, String lineName,
			String cityCode, String stationName) {
		this.context = context;
		this.lineName = lineName;
		this.cityCode = cityCode;
		this.stationName = stationName;
		traceStops = new HashMap();
		backStops = new HashMap();
	}

	public final void scheduleQuery() {
		new Thread(new DelayedQueryTask(this)).start();
	}

	public final void setListener(QueryListener queryListener) {
		this.listener = queryListener;
	}

	public final void requestStationInfo() {
		Map params = new HashMap();
		com.androidquery.AQuery requester = new com.androidquery.AQuery(this.context);
		params.put("line_name", this.lineName);
		params.put("city_code", this.cityCode);
		params.put("station", this.stationName);
		requester.ajax(
				this.url,
				params, JSONObject.class, new QueryResponseCallback(this));
	}
}
