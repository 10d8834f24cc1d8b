/*
 * Lets the user send a free-text feedback message for the current city. onCreate reads the city id
 * from VersionStore and caps the input length. On send, onClick checks the city, the text and a
 * rate limit, then posts the city, the text and, if one was stored at login, the phone number with
 * AQuery. It hands the JSON reply and the edit box to FeedbackCallback. feedbackCount and the
 * static lastFeedbackTime drive the rate limit, and the static value is shared by every instance
 * of this screen in the process.
 */
package com.selmera.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selmera.jni.WebUrl;
import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.InputLengthUtils;
import com.selmera.ui.ToastManager;
import com.selmera.ui.VersionStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	/*
	 * 反馈设置
	 *
	 * */
	// 设置按钮
	private Button settingButton;
	// 返回按钮
	private Button backButton;
	// 约车按钮
	private Button appointButton;
	// 发送按钮
	private Button sendButton;
	// 城市ID
	private String cityCode = "";
	// 标题
	private TextView titleText;
	// 提示窗口
	ToastManager toastManager;
	
	// 登录信息
	private SharedPreferences loginPrefs;
	//获取城市ID
	private VersionStore spfVersion;

	private EditText feedbackEdit;

	/**
	 * Milliseconds of uptime, compared with SystemClock.uptimeMillis(); being static, it outlives
	 * any single screen.
	 */
	static long lastFeedbackTime = 0; 
	// 反馈间隔
	private static int feedbackIntervalSeconds = 600;
	/**
	 * Sends allowed before the time check applies; while feedbackCount is below this, a send goes
	 * out without looking at the clock.
	 */
	private final int maxFeedbackCount = 5;
	// 反馈次数
	int feedbackCount = 0;

	public FeedbackActivity() {
		super();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: 
			//将提示框弹开
			toastManager.cancelAll();
			finish();// 结束此Activity
			break;
		case R.id.feedback_send:
			//判断城市
			if (!cityCode.equals("")) {
				// 判断反馈内容是否有东西
				boolean checkFeedbackContext = false;

				String context = feedbackEdit.getText().toString();
				// Only zero-length text is rejected; text made of spaces passes because it is not
				// trimmed.
				if (context == null || context.length() == 0) {
					toastManager.show(FeedbackActivity.this, getString(R.string.feedback_page_content_not_empty));
				} else {
					if (feedbackCount < maxFeedbackCount) {
						checkFeedbackContext = true;
					} else {// 已经反馈五次以上，则进行频繁反馈限制

						// Elapsed whole seconds since lastFeedbackTime: 650,000 ms gives 650 s,
						// which is at least 600, so the count resets and the send proceeds.
						// 300,000 ms gives 300 s, so the frequent-feedback toast is shown instead.
						long timespan = SystemClock.uptimeMillis()
								- lastFeedbackTime;
						//反馈间隔
						long seconds = timespan / 1000;

						// 经过一定时间之后，则可以继续反馈
						if (seconds >= 1 * feedbackIntervalSeconds) {
							// Resetting lets later sends pass the count check directly while
							// feedbackCount stays below maxFeedbackCount.
							feedbackCount = 0;
						}
						// 频繁反馈限制
						if (seconds < 1 * feedbackIntervalSeconds) {
							toastManager
									.show(FeedbackActivity.this,
											getString(R.string.feedback_page_please_frequent_feedback));
						} else {
							checkFeedbackContext = true;
						}
					}
				}
				if (checkFeedbackContext) {
					// 提交反馈信息
					toastManager.show(FeedbackActivity.this,getString(R.string.feedback_page_start_feedback));


					String content = feedbackEdit.getText().toString();
					
					String url=WebUrl.getFeedbackAddress((byte)1);

					Map<String, Object> params = new HashMap<String, Object>();
					
					loginPrefs = getSharedPreferences("userLoginInfo", 0);
					String phoneNumber = loginPrefs.getString("loginPhone", "");
					// With no stored login phone, the request carries only city_code and content.
					// A logged-in user also sends phone_num, read from the same userLoginInfo
					// prefs that LoginActivity writes.
					if(phoneNumber.equals(""))
					{
						params.put("city_code", cityCode);
						params.put("content", content);
					}else
					{
						params.put("phone_num", phoneNumber);
						params.put("city_code", cityCode);
						params.put("content", content);
					}
					// The request runs asynchronously; FeedbackCallback receives this activity and
					// the edit box so it can act on the reply after onClick has returned.
					new AQuery((Context) FeedbackActivity.this).ajax(url, params, JSONObject.class, new FeedbackCallback(FeedbackActivity.this, FeedbackActivity.this, feedbackEdit));
				}
			} else {
				toastManager.show(FeedbackActivity.this, getString(R.string.feedback_page_not_get_city));
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		//添加到管理类中
		ActivityStack.addActivity(FeedbackActivity.this);
		//提示窗口
		toastManager = new ToastManager();
		toastManager.show(FeedbackActivity.this,
				getString(R.string.feedback_page));	
		toastManager.show(FeedbackActivity.this,
				"请输入您要去反馈的内容");
		// 设置按钮
		settingButton = (Button) findViewById(R.id.setting_button);
		settingButton.setVisibility(View.INVISIBLE);
		// 返回按钮
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		// 约车按钮
		appointButton = (Button) findViewById(R.id.appoint_button);
		appointButton.setVisibility(View.GONE);
		// 标题
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.feedback_page));

		// 反馈内容
		feedbackEdit = (EditText) findViewById(R.id.feedback_context);
		// The length limit comes from a string resource rather than a constant in code.
		InputLengthUtils.setMaxLengthFilter(feedbackEdit.getContext(),
				feedbackEdit,getString(R.string.feedback_page_largest_content));

		sendButton = (Button) findViewById(R.id.feedback_send);
		sendButton.setOnClickListener(this);

		//初始化版本管理，获取当前城市ID
		spfVersion = new VersionStore(FeedbackActivity.this);
		// Read only once here, so a city change made while this screen is open is not seen until
		// the activity is created again.
		cityCode = spfVersion.getCityId();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feedback, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: 
			//将提示框弹开
			toastManager.cancelAll();
			finish();// 结束此Activity
			break;
		default:
			break;
		}
		// True for back so the key is consumed after finish(); other keys go to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	//暂停
	@Override
	protected void onPause() {
	  super.onPause();
	  //将提示框弹开
	  toastManager.cancelAll();
	}
}
