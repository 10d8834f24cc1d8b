/*
 * Screen that shows the last saved push message. It reads the content and time that the push
 * service saved under "push_message_content" and "data_time" in the shared preferences file, and
 * shows them on two lines. The setting and appointment buttons of the layout are hidden, and both
 * the back button and the back key close the screen.
 */
package com.selmera.pushmessage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;

public class showPushMessageActivity extends Activity implements
		View.OnClickListener {
	private TextView messageText;// 推送消息文本框
	private Button backButton;// 返回按钮
	private Button settingButton;// 设置按钮
	private Button appointButton;// 预约按钮
	private TextView titleText;
	private SharedPreferences prefs = null;// 轻量级存储方式
	private String content = "";// 推送的消息内容
	private String dataTime = "";// 推送消息更新时间

	@Override
	public void onClick(View view) {
		// Only the back button is given this activity as listener; any other id falls to default
		// and does nothing.
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_push_message);

		messageText = (TextView) findViewById(R.id.pushMessage);// 消息显示文本框
		// 将新开的Activity加入到ActivityStack中
		ActivityStack.addActivity(this);

		try {
			// 从SharedPreferences读取数据
			this.prefs = getSharedPreferences("cookers",
					Context.MODE_MULTI_PROCESS);
			// 获取消息内容和消息更新时间
			this.content = this.prefs.getString("push_message_content", "");
			this.dataTime = this.prefs.getString("data_time", "");
		} catch (Exception e) {
			// Any read failure shows an empty message, so the text is just the newline.
			this.content = "";
			this.dataTime = "";
		}

		// For example, content "Hello" and time "10:00" show "Hello" on one line and "10:00" on
		// the next.
		messageText.setText(this.content + "\n" + this.dataTime);

		settingButton = (Button) findViewById(R.id.setting_button);// 更换设置按钮
		// INVISIBLE keeps the button's space in the layout, while GONE for the appoint button
		// below removes it.
		settingButton.setVisibility(View.INVISIBLE);// 将设置按钮设置为隐藏

		appointButton = (Button) findViewById(R.id.appoint_button);// 更换预约按钮
		appointButton.setVisibility(View.GONE);// 将预约按钮设置为缺省

		titleText = (TextView) findViewById(R.id.title_text);// 更改页面标题
		titleText.setText(getString(R.string.show_message_page));

		backButton = (Button) findViewById(R.id.back_button);// 更换返回按钮
		backButton.setOnClickListener(this);// 为返回按钮添加监听

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 当用户点击返回键时
			finish();
			// Returning true marks the back key as handled, so the default back handling does not
			// also run.
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
}
