/*
 * Validates a phone number and password and sends them to the login API. onClick checks both
 * fields for emptiness, the phone against an 11-digit pattern and the password against a 6–14
 * word-character pattern. It then stores the phone and MD5 hash in the userLoginInfo prefs. If
 * NetworkChecker reports a connection, it shows the loading dialog and posts phone, hash and a
 * counter with AQuery, leaving the reply to LoginCallback. The find-password button opens
 * ChangePasswordActivity, and back just finishes.
 */
package com.selmera.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.selmera.net.NetworkChecker;
import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.Md5Util;
import com.selmera.ui.ScreenMetrics;
import com.selmera.ui.WaitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{
	
	Context context;
	//组件
	private EditText phoneEdit;
	private EditText pwdEdit;
	//Loading提示
	WaitDialog loadingDialog;
	//网络请求
	private AQuery httpRequester;
	private String requestUrl="";
	//判断网络
	private NetworkChecker networkChecker; 
	//本地存储登录信息
    SharedPreferences loginPrefs;
    //日志
    String logTag="LoginActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_green);
		//添加到管理类
		ActivityStack.addActivity(LoginActivity.this);
		//全局对象
		context=LoginActivity.this;
		//网络请求初始化
		httpRequester=new AQuery(context);
		//判断网络初始化
		networkChecker=new NetworkChecker(context);
		//Loading提示框初始化
		loadingDialog=new WaitDialog(context);
		//本地用户信息
		loginPrefs = getSharedPreferences("userLoginInfo", 0);
		//界面组件
		Button backButton=(Button)findViewById(R.id.back_button);
		Button loginButton=(Button)findViewById(R.id.login_but);
		Button findPwdButton=(Button)findViewById(R.id.findPwd_but);
		ImageView loginImageView=(ImageView)findViewById(R.id.loginLogo_image);
		
		phoneEdit=(EditText)findViewById(R.id.phone_edt);
		pwdEdit=(EditText)findViewById(R.id.pwd_edt);
		//登录页面信息提示
		Toast.makeText(context, "登录页面", Toast.LENGTH_SHORT).show();
        //监听器
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		findPwdButton.setOnClickListener(this);
        
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Multiplying before dividing keeps integer math: a 1080-pixel-wide screen gives 1080*2/3
		// = 720, and a 1920-pixel-high one gives 320 for both height and top margin.
		imageParams.width = ScreenMetrics
				.getWidth(context)* 2/ 3;//防止转为double类型
		imageParams.height = ScreenMetrics
				.getHeight(context)*1/ 6;
		imageParams.topMargin=ScreenMetrics
				.getHeight(context)*1/ 6;
		// 按屏幕尺寸设置Logo图片的布局
		loginImageView.setLayoutParams(imageParams);

	}
	//监听器方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.login_but:
			// The editor is opened on every login click but only committed once both format checks
			// pass.
			SharedPreferences.Editor editor = loginPrefs.edit();	
			String phone1 = "";
			String password = "";
			String passwordMd5 = "";
			// Trimmed, so leading or trailing spaces neither defeat the empty check nor reach the
			// patterns.
			phone1 = phoneEdit.getText().toString().trim();
			password = pwdEdit.getText().toString().trim(); 		
			// 判断手机号码与密码是否为空
			if (TextUtils.isEmpty(phone1)) 
			{
				phoneEdit.setHintTextColor(getResources().getColor(R.color.red));
				Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(password))
			{
				pwdEdit.setHintTextColor(getResources().getColor(R.color.red));
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				// Exactly 11 digits starting with 1: 13800000000 matches, while 1380000000 (10
				// digits) and 23800000000 do not.
				boolean isPhone = phone1.matches("^1\\d{10}$");
				// 手机格式不正确
				if (!isPhone) 
				{	
					Toast.makeText(context, "手机格式不正确", Toast.LENGTH_SHORT).show();
				} else 
				{
					// 密码格式验证
					boolean isPassword = password.matches("^\\w{6,14}$");
					//密码位数不正确
					if (!isPassword) 
					{
						// Reached when the password has fewer than 6 or more than 14 characters,
						// or any character other than a letter, digit or underscore, e.g. "abc12"
						// or "pass word".
						Toast.makeText(context, "密码格式不正确，必须为6到14位的任意字符", Toast.LENGTH_SHORT).show();
					}
					else {
						//将本地存储的信息设置为最新的
						editor.putString("loginPhone", phone1);
						// The phone and password hash are saved before the network check, so they
						// stay stored even when no request is sent.
						editor.putString("loginPwd", Md5Util.md5(password));
						// commit() writes synchronously, so the values are persisted before the
						// request below starts.
						editor.commit();
					    // 手机可以联网则开始请求数据
					    if (networkChecker.isConnected()) 
					    {
							//loading提示框
					    	loadingDialog.show("正在登录...");
					    	//url
							requestUrl ="https://www.busapp.example/fw/public/api/user-api/login";
							Map<String, Object> params = new HashMap<String, Object>();
							// A fresh AQuery per request replaces the one made in onCreate.
							httpRequester=new AQuery(context);

							// The stored counter is read and incremented only for this request and
							// sent as times; nothing in this class writes the new value back.
							int loginNoNetCount = loginPrefs.getInt("loginNoNetCount",0);
							loginNoNetCount++;
							// Same hash as the loginPwd value stored above.
							passwordMd5 = Md5Util.md5(password);
							params.put("times", loginNoNetCount);
							params.put("phone_num", phone1);
							params.put("password", passwordMd5);
							// Asynchronous; LoginCallback gets this activity to handle the reply.
							httpRequester.ajax(requestUrl, params, JSONObject.class,new LoginCallback(this));	

					    } 
					    else{
					    	//网络异常
							Toast.makeText(context, "当前没有可以访问的网络，请检查网络是否可使用", Toast.LENGTH_SHORT).show();
					    }
					}	
				}
			}
			break;
		case R.id.findPwd_but:
			Intent intent = new Intent(
					getBaseContext(),
					ChangePasswordActivity.class);
			// If a ChangePasswordActivity already exists lower in the task, the activities above
			// it are finished instead of a second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back_button:
			finish();
			break;
		}
	}
			/**
			 * Created when the activity instance is constructed, bound to this activity.
			 */
			Handler loginHandler = new LoginHandler(this);
	@Override   
	protected void onDestroy() {  
		super.onDestroy();     
	}
}
