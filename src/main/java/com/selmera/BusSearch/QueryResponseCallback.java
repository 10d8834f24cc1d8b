/*
 * Parses the station query's JSON reply and reports its status to the owning StationQuery's
 * listener. On "Success" it refills the static StationQuery.traceStops and backStops maps from the
 * trace and back blocks, then calls onSuccess, so a listener can read the maps in that call.
 * "Failure", "No" and "Empty" map to onFailure, onNoData and onEmpty.
 */
package com.selmera.BusSearch;

import org.json.JSONException;
import org.json.JSONObject;

final class QueryResponseCallback extends com.androidquery.callback.AjaxCallback<JSONObject> {
	final StationQuery owner;

	QueryResponseCallback(StationQuery stationQuery) {
		owner = stationQuery;
	}

	@SuppressWarnings("null")
	@Override
	public final void callback(String url, JSONObject response, com.androidquery.callback.AjaxStatus ajaxStatus) {
		// A null response, as on a failed request, calls no listener method; so does a status
		// other than the four checked below.
		if (response != null) {
			try {
				String status = response.getString("status");
				if (status.equals("Success")) {
					JSONObject data = response
							.getJSONObject("data");
					// A missing trace or back block leaves that map empty.
					StationQuery.traceStops.clear();
					StationQuery.backStops.clear();
					JSONObject trace = null;
					try {
						trace = data
								.getJSONObject("trace");
					} catch (JSONException e) {
					}
					JSONObject back = null;
					try {
						back = data
								.getJSONObject("back");
					} catch (JSONException e) {
					}

					// Example: trace
					// {"num":"2","station":{"id":"7","name":"X","latitude":"1","longitude":"2"}}
					// stores five string entries under the keys num, id, name, latitude and
					// longitude.
					if (trace != null) {
						String traceNumString = trace.getString("num");
						JSONObject traceStation = trace
								.getJSONObject("station");
						String traceStationIdString = traceStation.getString("id");
						String traceStationNameString = traceStation.getString("name");
						String traceStationLatitudeString = traceStation.getString("latitude");
						String traceStationLongitudeString = traceStation.getString("longitude");
						StationQuery.traceStops.put("num", traceNumString);
						StationQuery.traceStops.put("id", traceStationIdString);
						StationQuery.traceStops.put("name", traceStationNameString);
						StationQuery.traceStops.put("latitude", traceStationLatitudeString);
						StationQuery.traceStops.put("longitude", traceStationLongitudeString);
					}
					if (back != null) {
						String backNumString = back.getString("num");
						JSONObject backStation = back
								.getJSONObject("station");
						String backStationIdString = backStation.getString("id");
						String backStationNameString = backStation.getString("name");
						String backStationLatitudeString = backStation.getString("latitude");
						String backStationLongitudeString = backStation.getString("longitude");
						StationQuery.backStops.put("num", backNumString);
						StationQuery.backStops.put("id", backStationIdString);
						StationQuery.backStops.put("name", backStationNameString);
						StationQuery.backStops.put("latitude", backStationLatitudeString);
						StationQuery.backStops.put("longitude", backStationLongitudeString);
					}
					owner.listener.onSuccess();
				} else if (status.equals("Failure")) {
					owner.listener.onFailure();
				} else if (status.equals("No")) {
					owner.listener.onNoData();
				} else if (status.equals("Empty")) {
					owner.listener.onEmpty();
				}
			} catch (Exception e) {
				// A missing field inside a present block throws after the clears, so the maps may
				// hold part of a result and no listener method is called.
				e.printStackTrace();
			}
		}
	}
}
