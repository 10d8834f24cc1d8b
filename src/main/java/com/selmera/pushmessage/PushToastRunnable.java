/*
 * Runs on the main looper for a new push message. It broadcasts the content as type 1, shows
 * "title:content" in a long toast, then asks the service handler for the notification (message 2).
 */
package com.selmera.pushmessage;

import android.widget.Toast;

final class PushToastRunnable implements Runnable {
	
	final PushServiceHandler	handler;
	
	PushToastRunnable( PushServiceHandler handler ) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.service.broadcastMessage(1, handler.service.pushContent);//发送广播消息
		Toast.makeText(handler.service.getApplicationContext(),//显示内容
				handler.service.pushTitle + ":" + handler.service.pushContent, Toast.LENGTH_LONG)
				.show();
		handler.service.serviceHandler.sendEmptyMessage(2);//弹出通知
	}

}
