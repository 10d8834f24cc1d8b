/*
 * Runs the push service's steps by message code: 0 starts a fetch, 1 posts a PushToastRunnable to
 * the main looper, and 2 shows a status bar notification from the current push title and content.
 * Code 0 comes from the poll thread, 1 from PushCallback and 2 from PushToastRunnable.
 */
package com.selmera.pushmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selmera.travel.R;

final class PushServiceHandler extends Handler {
	
	final PushMessageService	service;
	
	PushServiceHandler( PushMessageService service ) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			try {
				// Exceptions from starting the request are swallowed, so the handler keeps serving
				// later poll messages.
				service.fetchPushMessage();
			} catch (Exception e) {
			}
			break;
		case 1:
			// The toast runnable runs on the main looper 10 ms later.
			service.mainHandler.postDelayed(new PushToastRunnable(this), 10L);//发送广播消息
			break;
		case 2://弹出notification
			NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_launcher, "引路人提醒", System.currentTimeMillis());//新建notification

			notification.flags = Notification.FLAG_AUTO_CANCEL; // 设置该标志，用户点击通知后自动清除
			

			Intent notificationIntent = new Intent(service, showPushMessageActivity.class);//点击消息条后切换到推送消息界面
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// A random request code gives each PendingIntent its own code instead of reusing one
			// matched by code.
			PendingIntent contentIntent = PendingIntent.getActivity(
					service, service.random.nextInt(), notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(service.getApplicationContext(),
					service.pushTitle, service.pushContent, contentIntent);

			// The fixed id R.string.app_name means each new notification replaces the previous one
			// rather than adding another.
			notificationManager.notify(R.string.app_name, notification);//启动通知栏
			break;
		}
	}
}
