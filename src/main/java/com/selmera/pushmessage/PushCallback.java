/*
 * Handles the reply to the push-message request. It copies the first entry of the reply's data
 * array into the service's push fields, then compares that id with the id last saved in shared
 * preferences. A new id makes the service handler show the message (message 1) and saves it. An
 * empty or unchanged id, or a null reply, broadcasts type 0 with "error".
 */
package com.selmera.pushmessage;

import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushCallback extends AjaxCallback<JSONObject> {
	
	final PushMessageService	service;
	
	PushCallback( PushMessageService service ) {
		this.service = service;
	}

	@Override
	public final void callback(String url, JSONObject response, AjaxStatus status){
		if (response != null) {
			Log.d("ExampleService", response.toString());
			// Clearing the fields first means a reply that fails before an id is read leaves
			// pushId empty, which the finally block treats as no new message.
			service.pushId = "";
			service.pushTitle = "";
			service.pushContent = "";
			service.pushTime = "";
			JSONObject message = null;
			try {
				//将返回数据转化成JSONObject
				JSONArray dataArray = response.getJSONArray("data");
				if (dataArray != null) {
					// Only the first entry is used; an empty array makes get(0) throw
					// JSONException, which lands in the catch.
					message = (JSONObject) dataArray.get(0);
					if (message != null) {
						service.pushId = message.getString("id");//消息id
						service.pushTitle = message.getString("title");//消息标题
						service.pushContent = message.getString("content");//消息内容
						JSONObject created = message.getJSONObject("created");//消息时间对象
						if (created != null)
							service.pushTime = created.getString("date");//消息时间
					}
				}
				Log.d("ExampleService", "end");
			} catch (JSONException e) {
				// The finally block still runs after this, comparing whatever id was read before
				// the failure.
				service.broadcastMessage(0, "error");
				e.printStackTrace();
				
			} 
			finally {
				
					// Reloaded here so the comparison uses the id saved now, not the one read in
					// onCreate.
					service.loadLocalPushId();//读取本地已保存的消息id
					Log.d("ExampleService", "id:" + service.pushId + ",local_push_message_id:" + service.localPushId);
					
					// For example, a fetched id "43" against a saved "42" takes the else branch;
					// the next fetch still returning "43" then matches and broadcasts an error.
					if (service.pushId.equals("") || service.pushId.equals(service.localPushId))// 消息未更新
						service.broadcastMessage(0, "error");
					else {//如果更新了则写入本地
						// Message 1 starts the toast, broadcast and notification steps, which read
						// the service fields set above.
						service.serviceHandler.sendEmptyMessage(1);
						service.savePushMessage(service.pushId,
								service.pushContent, service.pushTime);
					}
				
			}
		}
		else{
			service.broadcastMessage(0, "error");
		}
	}

}
