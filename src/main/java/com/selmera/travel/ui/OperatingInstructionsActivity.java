package com.selmera.travel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ToastManager;

/**
 * Static operating-instructions page with the same header handling and back handling as the
 * license page.
 */
public class OperatingInstructionsActivity extends Activity implements View.OnClickListener {
	// 设置按钮
	private Button settingButton;
	// 返回按钮
	private Button backButton;
	// 约车按钮
	private Button appointButton;
	// 标题
	private TextView titleText;
	// 提示窗口
	private ToastManager toastManager;

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.back_button: 
			//将提示框弹开
			toastManager.cancelAll();
			finish();// 结束此Activity
			 break;
		 default:
			break;
		 }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // This must come before setContentView, because window features cannot be requested after
		 // content is added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operating_instructions);
		//添加到管理类中
		ActivityStack.addActivity(OperatingInstructionsActivity.this);
		//提示窗口
		toastManager = new ToastManager();
		toastManager.show(OperatingInstructionsActivity.this,
				getString(R.string.operating_page));
		
		// 设置按钮
		settingButton = (Button) findViewById(R.id.setting_button);
		// INVISIBLE keeps the button's space in the header, whereas GONE below removes the appoint
		// button from the layout.
		settingButton.setVisibility(View.INVISIBLE);
		// 返回按钮
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		// 约车按钮
		appointButton = (Button) findViewById(R.id.appoint_button);
		appointButton.setVisibility(View.GONE);
		// 标题
		titleText = (TextView) findViewById(R.id.title_text);
		// The title uses a different string resource from the prompt shown on open.
		titleText.setText(getString(R.string.setting_page_operating_instructions));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		   // Inflate the menu; this adds items to the action bar if it is present.
		   getMenuInflater().inflate(R.menu.commonslicensed, menu);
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
		 // Back is reported as handled after finish(). Other keys go to the superclass.
		 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	//暂停
	@Override
	protected void onPause() {
	  // Pending prompts are cancelled whenever the page leaves the foreground.
	  super.onPause();
	  //将提示框弹开
	  toastManager.cancelAll();
	}
}
