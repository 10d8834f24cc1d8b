/*
 * Background service that polls a server for push messages and keeps the newest one's id, content
 * and time in a shared preferences file. The first start launches a PushPollRunnable thread, which
 * posts fetch requests to serviceHandler. fetchPushMessage sends the request, and PushCallback
 * fills the push fields held here; the handler, toast runnable and notification then read those
 * fields. Results are announced by broadcasts on pushAction, and onDestroy starts the service
 * again.
 */
package com.selmera.pushmessage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.androidquery.AQuery;

import java.util.Random;

import org.json.JSONObject;

public class PushMessageService extends Service {

	/**
	 * Checked by the poll thread on each loop; once false, the thread ends after its current
	 * sleep.
	 */
	public static boolean running = true;//轮询线程
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, so one fetch per hour.
	 */
	public static int pollInterval = 60 * 60 * 1000;//轮询时间间隔

	/**
	 * Action of every broadcast sent by broadcastMessage; receivers must filter on this same
	 * string.
	 */
	public static String pushAction = "com.selmera.travel."
			+ PushMessageService.class.getCanonicalName();
	public static int notifyCount = 0;//标记notification的id
	
	Handler mainHandler;
	private static boolean ready = false;
	String pushId = "";//网络推送消息id
	String pushTitle = "";//网络推送消息标题
	String pushContent = "";//网络推送消息内容
	String pushTime = "";//网络推送消息时间
	Random random = null;
	private SharedPreferences prefs = null;//本地sharedPrefrences对象
	String localPushId = "";//本地推送消息id
	/**
	 * Built by the field initializer with the no-argument Handler constructor, so its messages run
	 * on the looper of the thread that constructs the service.
	 */
	Handler serviceHandler = new PushServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.mainHandler = new Handler(Looper.getMainLooper());//获得主线程Handler
		// showPushMessageActivity opens the same file name and reads the keys that savePushMessage
		// writes.
		this.prefs = getSharedPreferences("cookers", Context.MODE_MULTI_PROCESS);//创建shareprefrences
		this.random = new Random();//随机数
		loadLocalPushId();//读取本地保存的推送消息id

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// While the process lives, the static ready flag stays true, so this restart starts no
		// second poll thread.
		startService(new Intent(this, PushMessageService.class));//重启service
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Only the first start in the process starts the poll thread; it loops while running is true.
		if (!ready) {
			ready = true;
			new Thread(new PushPollRunnable(this)).start();//启动轮询线程
		}

	}

	//读取本地保存的推送消息id
	public final void loadLocalPushId() {
		try {
			// Falls back to an empty id when reading fails; an empty local id differs from any
			// non-empty fetched id.
			this.localPushId = this.prefs.getString("push_message_id", "");
		} catch (Exception e) {
			this.localPushId = "";
		}
	}

	//发送广播
	public final void broadcastMessage(int type, String content) {
		Intent i = new Intent(pushAction);
		// The int type goes under the "title" key: 0 comes with "error" for failures, and 1 comes
		// with the message content for a new message.
		i.putExtra("title", type);
		i.putExtra("content", content);
		sendBroadcast(i);
	}

	//保存数据到本地sharedprefrences
	public final void savePushMessage(String savePushId, String savePushContent, String savePushTime) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("push_message_id", savePushId);
		editor.putString("push_message_content", savePushContent);
		editor.putString("data_time", savePushTime);
		// commit writes synchronously, so a later loadLocalPushId sees the new id.
		editor.commit();
		editor.clear();
	}

	//访问网络
	public final void fetchPushMessage() {
		Log.d("ExampleService", "getPushMessage");
		// The reply arrives asynchronously in PushCallback, which writes back into this service's
		// fields.
		new AQuery(this).ajax("http://203.0.113.10/fw/public/api/message-apis",//push消息网址
				JSONObject.class, new PushCallback(this));
	}
}
