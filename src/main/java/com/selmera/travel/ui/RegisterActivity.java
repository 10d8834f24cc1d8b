/*
 * Registers a new account in two network steps. The verification-code button checks the phone and
 * posts it to the SMS endpoint, with GetCodeCallback handling the reply. The register button
 * checks all four fields for emptiness, the phone pattern, both passwords against the 6–14
 * word-character pattern and their equality. It then posts the phone, the MD5 password hash and
 * the code, with VerifyCodeCallback handling the reply. Both requests run only when NetworkChecker
 * reports a connection; the login link opens LoginActivity and back finishes.
 */
package com.selmera.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.selmera.net.NetworkChecker;
import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.Md5Util;
import com.selmera.ui.WaitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener{

	/**
	 * Set to this activity in onCreate and used for the toasts and the network helpers.
	 */
	Context context;
	//组件
	private EditText phoneEdit;
	private EditText verificationCodeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	Button verifyCodeButton;
	//Loading提示
	WaitDialog loadingDialog;	
	//网络请求
	private AQuery httpRequester;
	private String requestUrl="";
	//判断网络
	private NetworkChecker networkChecker;
	    
	String logTag="RegisterActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_green);
		//添加到管理类
		ActivityStack.addActivity(RegisterActivity.this);
		//全局对象
		context=RegisterActivity.this;
		//网络请求初始化
		httpRequester=new AQuery(context);
		//判断网络初始化
		networkChecker=new NetworkChecker(context);
		//Loading提示框初始化
		loadingDialog=new WaitDialog(context);
		//提示信息
		Toast.makeText(context, "注册页面", Toast.LENGTH_SHORT).show();
		//界面组件	
		//返回键
		Button backButton=(Button)findViewById(R.id.back_button);
        //文本框手机，验证码，密码，确认密码
		phoneEdit=(EditText)findViewById(R.id.phone_edt);
		verificationCodeEdit=(EditText)findViewById(R.id.verificationCode_edt);
		passwordEdit=(EditText)findViewById(R.id.password_edt);
		confirmPasswordEdit=(EditText)findViewById(R.id.confirmPassword_edt);
        
		verifyCodeButton=(Button)findViewById(R.id.getVerificationCode_but);
		Button registerButton=(Button)findViewById(R.id.register_but);
		TextView toLogin=(TextView)findViewById(R.id.titleLogin_text);
		// Gives screen readers a label for a text view that acts as the login link.
		toLogin.setContentDescription("登录按钮");
		
		 //监听器
		backButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		toLogin.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getVerificationCode_but:
			// Only the phone field is checked here, so a code can be requested while the other
			// fields are still empty.
			String phone = phoneEdit.getText().toString().trim();
			// 判断手机号码是否为空
			if (TextUtils.isEmpty(phone)) 
				{
					phoneEdit.setHintTextColor(getResources().getColor(R.color.red));
					Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else 
				{
					// 11 digits starting with 1, e.g. 13800000000; shorter numbers or another
					// first digit get the format toast.
					boolean isPhone = phone.matches("^1\\d{10}$");
					// 手机格式不正确
					if (!isPhone) {
						Toast.makeText(context, "手机格式不正确", Toast.LENGTH_SHORT).show();
					} else {
						// 手机格式正确
						// 手机可以联网则开始请求数据
						if (networkChecker.isConnected()) {
							//url
							requestUrl ="https://www.busapp.example/fw/public/api/user-api/authSms";
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("phone_num", phone);
							// Uses the AQuery made in onCreate, and unlike registration no loading
							// dialog is shown for this request.
							httpRequester.ajax(requestUrl, params, JSONObject.class,new  GetCodeCallback(this));	

						} else {
							//网络异常
							Toast.makeText(context, "当前没有可以访问的网络，请检查网络是否可使用", Toast.LENGTH_SHORT).show();
						}
					}
		    	}
			break;
		case R.id.register_but:
			// All four fields are trimmed. The empty checks then run in the order phone, code,
			// password, confirmation, so only the first empty field is turned red and toasted.
			String phone1 = phoneEdit.getText().toString().trim();
			String verificationCode = verificationCodeEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			// 判断手机号码与密码是否为空
			if (TextUtils.isEmpty(phone1)) 
			{
				phoneEdit.setHintTextColor(getResources().getColor(R.color.red));
				Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(verificationCode)) 
			{
				verificationCodeEdit.setHintTextColor(getResources().getColor(R.color.red));
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(password)) 
			{
				passwordEdit.setHintTextColor(getResources().getColor(R.color.red));
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(confirmPassword)) 
			{
				confirmPasswordEdit.setHintTextColor(getResources().getColor(R.color.red));
				Toast.makeText(context, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				boolean isPhone = phone1.matches("^1\\d{10}$");
				// 手机格式不正确
				if (!isPhone) 
				{
					Toast.makeText(context, "手机格式不正确", Toast.LENGTH_SHORT).show();
				} else 
				{
					// 密码格式验证
					boolean isPassword = password.matches("^\\w{6,14}$");
					// Both entries must be 6 to 14 letters, digits or underscores: "abc12" fails
					// on length and "pass word" fails on the space.
					boolean isConfirmPassword = confirmPassword.matches("^\\w{6,14}$");
					//密码位数不正确
					if (!isPassword||!isConfirmPassword) 
					{
						Toast.makeText(context, "密码格式不正确，必须为6到14位的任意字符", Toast.LENGTH_SHORT).show();
					}else if(!password.equals(confirmPassword))
					{
						// 两次密码不一致
						Toast.makeText(context, "请确认输入的两次密码相同", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						// 手机可以联网则开始请求数据
						if (networkChecker.isConnected()) 
						{
							//loading提示框
							loadingDialog.show("正在注册...");
							//url
							requestUrl = "https://www.busapp.example/fw/public/api/user-api/reg";
							Map<String, Object> params = new HashMap<String, Object>();
							// A fresh AQuery per registration request replaces the one made in
							// onCreate.
							httpRequester = new AQuery(context);
							
							// Hashed with the same Md5Util as the login screen, and only the hash
							// is put into the request.
							String passwordMd5 = Md5Util.md5(password);
							params.put("phone_num", phone1);
							params.put("password", passwordMd5);
							params.put("verify", verificationCode);
							// Asynchronous; VerifyCodeCallback receives this activity to act on
							// the reply.
							httpRequester.ajax(requestUrl, params, JSONObject.class,new VerifyCodeCallback(this));	

						} 
						else{
					    	//网络异常
							Toast.makeText(context, "当前没有可以访问的网络，请检查网络是否可使用", Toast.LENGTH_SHORT).show();
					    }
					}	
				}
			}
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.titleLogin_text:
			Intent intentToLogin = new Intent(
					getBaseContext(),
					LoginActivity.class);
			// If LoginActivity already sits lower in the task, the activities above it, this one
			// included, are finished rather than a second copy being stacked.
			intentToLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentToLogin);
			break;
		 default:
			 break;
		}
	}
	/**
	 * Created when the activity instance is constructed, bound to this activity.
	 */
	Handler registerHandler = new RegisterHandler(this);
	@Override   
	protected void onDestroy() {  
		super.onDestroy();     
	}

}
