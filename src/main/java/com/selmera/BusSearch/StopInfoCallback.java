/*
 * Parses a GpsInfoRequester reply, fills its static station, trace and back caches, then reports
 * the status string to siteListener. "Success" maps to onSuccess, "Failure" to onFailure, "No" to
 * onNoData and "Empty" to onEmpty. Any other status, or a null response, calls nothing. The caches
 * are written before onSuccess, so a listener can read them in that call.
 */
package com.selmera.BusSearch;

import org.json.JSONException;
import org.json.JSONObject;

final class StopInfoCallback extends com.androidquery.callback.AjaxCallback<JSONObject> {
	final GpsInfoRequester owner;

	StopInfoCallback(GpsInfoRequester gpsInfoRequester) {
		owner = gpsInfoRequester;
	}

	@SuppressWarnings("null")
	@Override
	public final void callback(String url, JSONObject response, com.androidquery.callback.AjaxStatus ajaxStatus) {
		JSONObject back = null;
		if (response != null) {
			try {
				String status = response.getString("status");
				// Status is compared case-sensitively with equals, so "success" matches none of
				// the four branches.
				if (status.equals("Success")) {
					JSONObject data = response
							.getJSONObject("data");
					// Each of station, trace and back is optional: a missing trace or back block
					// leaves its cache empty, so that direction shows no bus.
					GpsInfoRequester.traceCache.clear();
					GpsInfoRequester.backCache.clear();
					JSONObject station = null;
					try {
						station = data
								.getJSONObject("station");
					} catch (JSONException e) {
					}
					JSONObject trace = null;
					try {
						trace = data
								.getJSONObject("trace");
					} catch (JSONException e) {
					}
					try {
						back = data
								.getJSONObject("back");
					} catch (JSONException e) {
					}
					// stationCache is not cleared, so when station is missing it keeps the entries
					// of an earlier reply; a present station overwrites its four keys.
					if (station != null) {
						String stationIdString = station
								.getString("id");
						String stationNameString = station
								.getString("name");
						String stationLatitudeString = station
								.getString("latitude");
						String stationLongitudeString = station
								.getString("longitude");
						GpsInfoRequester.stationCache.put("id",
								stationIdString);
						GpsInfoRequester.stationCache.put("name",
								stationNameString);
						GpsInfoRequester.stationCache.put("latitude",
								stationLatitudeString);
						GpsInfoRequester.stationCache.put("longitude",
								stationLongitudeString);
					}
					// Each direction stores five strings: num comes from the block itself, while
					// id, name, latitude and longitude come from its nested station.
					if (trace != null) {
						String traceNumString = trace.getString("num");
						JSONObject traceStationJSONObject = trace
								.getJSONObject("station");
						String traceStationIdString = traceStationJSONObject.getString("id");
						String traceStationNameString = traceStationJSONObject
								.getString("name");
						String traceStationLatitudeString = traceStationJSONObject
								.getString("latitude");
						String traceStationLongitudeString = traceStationJSONObject
								.getString("longitude");
						GpsInfoRequester.traceCache.put("num", traceNumString);
						GpsInfoRequester.traceCache.put("id", traceStationIdString);
						GpsInfoRequester.traceCache.put("name",
								traceStationNameString);
						GpsInfoRequester.traceCache.put("latitude",
								traceStationLatitudeString);
						GpsInfoRequester.traceCache.put("longitude",
								traceStationLongitudeString);
					}
					if (back != null) {
						String backNumString = back
								.getString("num");
						JSONObject backStationJSONObject = back
								.getJSONObject("station");
						String backStationIdString = backStationJSONObject
								.getString("id");
						String backStationNameString = backStationJSONObject
								.getString("name");
						String backStationLatitudeString = backStationJSONObject
								.getString("latitude");
						String backStationLongitudeString = backStationJSONObject
								.getString("longitude");
						GpsInfoRequester.backCache.put("num", backNumString);
						GpsInfoRequester.backCache
								.put("id", backStationIdString);
						GpsInfoRequester.backCache.put("name",
								backStationNameString);
						GpsInfoRequester.backCache.put("latitude",
								backStationLatitudeString);
						GpsInfoRequester.backCache.put("longitude",
								backStationLongitudeString);
					}
					// Reached only if every present block parsed fully.
					owner.siteListener.onSuccess();
				} else if (status.equals("Failure"))
					owner.siteListener.onFailure();
				else if (status.equals("No"))
					owner.siteListener.onNoData();
				else if (status.equals("Empty"))
					owner.siteListener.onEmpty();
			} catch (JSONException e) {
				// Only JSONException is caught; a missing required field such as num stops parsing
				// after the clears, leaving partly filled caches and no listener call.
				e.printStackTrace();
			}
		}
	}
}
