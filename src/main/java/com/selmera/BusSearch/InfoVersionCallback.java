/*
 * Parses the server's version reply for DatabaseUpdater. When status.message is "Success", it
 * copies the city, stop and line versions and download paths into the updater, then calls
 * onInfoUpdated. Any other message, or a null reply, leaves the fields untouched and sends no
 * callback.
 */
package com.selmera.BusSearch;

import org.json.JSONException;
import org.json.JSONObject;

final class InfoVersionCallback extends com.androidquery.callback.AjaxCallback<JSONObject> {
	
	final DatabaseUpdater owner;

	InfoVersionCallback(DatabaseUpdater owner){
		this.owner=owner;
	}
	@Override
	public final void callback(String url, JSONObject jsonObject, com.androidquery.callback.AjaxStatus status) {
		if(jsonObject!=null){
			JSONObject  dataJsonObject;
			// A missing key throws before onInfoUpdated. Fields already set in this block stay
			// written, but listeners are never told.
			try {
				JSONObject statusJsonObject =	jsonObject.getJSONObject("status");
				String message=statusJsonObject.getString("message");//Success
				if(message.equals("Success")){
					dataJsonObject=jsonObject.getJSONObject("data");
					JSONObject  cityVersionObject =	dataJsonObject.getJSONObject("cityVersion");
					owner.remoteCityVersion=cityVersionObject.getString("version");
					owner.cityDbUrl=cityVersionObject.getString("file_path");
					JSONObject  stationVersionObject =	dataJsonObject.getJSONObject("stationVersion");
					owner.remoteStopVersion=stationVersionObject.getString("version");
					//file_path is only read when the stop version is not -1
					if(!owner.remoteStopVersion.equals("-1")){
						owner.stopDbUrl=stationVersionObject.getString("file_path");
					}				
					JSONObject  lineVersionObject =	dataJsonObject.getJSONObject("lineVersion");
					owner.remoteLineVersion=lineVersionObject.getString("version");
					owner.lineDbUrl=lineVersionObject.getString("file_path");
					owner.updateCallback.onInfoUpdated();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}  
		}
	}
}
