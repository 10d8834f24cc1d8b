/*
 * Handles the JSON reply to the city-name lookup sent by DatabaseUpdater.requestCityCode. It
 * copies data.city_code into the updater's cityCode field and reports the result through the
 * updater's UpdateCallback.
 */
package com.selmera.BusSearch;

import org.json.JSONException;
import org.json.JSONObject;

final class CityCodeCallback  extends com.androidquery.callback.AjaxCallback<JSONObject> {	
	final DatabaseUpdater owner;
CityCodeCallback(DatabaseUpdater owner){
	this.owner=owner;
}

	@Override
	public final void callback(String url, JSONObject jsonObject, com.androidquery.callback.AjaxStatus status) {
		if(jsonObject!=null){
			//解析json格式数据
			JSONObject dataJsonObject;
			try {
				dataJsonObject=jsonObject.getJSONObject("data");
				owner.cityCode=dataJsonObject.getString("city_code");
			}catch (JSONException e1) {
				e1.printStackTrace();
			}finally{
				// The finally block reports even after a parse error. cityCode is cleared before
				// each request, so an empty value or "-1" is passed on as "-1". A null reply
				// reports nothing.
				if(owner.cityCode.equals("")||owner.cityCode.equals("-1")){
					owner.updateCallback.onCityCodeResolved("-1");
				}else{
					owner.updateCallback.onCityCodeResolved(owner.cityCode);	
				}
			}

		}
	}
	
}
