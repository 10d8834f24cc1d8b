/*
 * Sends one GPS position request for a line. startRequest waits two seconds on a background
 * thread, and the handler then calls sendRequest. That posts latitude, longitude, line name and
 * city code, and StopInfoCallback handles the JSON reply.
 */
package com.selmera.BusSearch;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GpsInfoRequester {
	/**
	 * Static, so every instance shares these maps. Each use of the full constructor replaces all
	 * three with fresh empty maps, discarding earlier contents.
	 */
	public static  Map stationCache;
	public static Map backCache;
	public static Map traceCache;
	private Context context;
	private String latitude;
	private String longitude;
	private String lineName;
	private String cityCode;
	private final String gpsUrl="http://bus-api.example/fw/public/api/gps-positions/getInfoByGps";
	StopInfoListener siteListener;
	/**
	 * The no-argument form leaves context and the request fields null and keeps the static maps as
	 * they are.
	 */
	public GpsInfoRequester(){
		handler= new GpsRequestHandler(this);
	}
	public GpsInfoRequester(Context context, String latitude, String longitude,
			String lineName, String cityCode) {
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
		this.lineName = lineName;
		this.cityCode = cityCode;
	    traceCache = new HashMap();
		backCache = new HashMap();
		stationCache = new HashMap();
		handler= new GpsRequestHandler(this);
	}
	public void startRequest(){
		new Thread(new GpsDelayRunnable(this)).start();
	}
	public void setListener(StopInfoListener listener) {
		this.siteListener = listener;
	}
	Handler handler;

	public void sendRequest() {
		Map map=new HashMap();
		com.androidquery.AQuery httpRequester=new com.androidquery.AQuery(context);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("line_name", lineName);
		map.put("city_code", cityCode);
		httpRequester.ajax(gpsUrl,map, JSONObject.class, 
				new StopInfoCallback(this));
	}

}
