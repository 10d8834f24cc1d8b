/*
 * Shows a static about page. onCreate hides the settings and appoint buttons, fills the title and
 * version text, makes the introduction text scrollable, and announces the page through a
 * ToastManager. The back button and the Back key both cancel that manager's toasts and finish the
 * activity.
 */
package com.selmera.travel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selmera.travel.AppVersionInfo;
import com.selmera.travel.R;
import com.selmera.ui.ToastManager;

public class AboutOurActivity extends Activity implements View.OnClickListener{
	/**
	 * Created in onCreate; onPause, onClick and onKeyDown all dereference it, so they rely on
	 * onCreate having run first.
	 */
	private ToastManager notifier;
	private Button settingButton;
	private Button backButton;
	private Button appointButton;
	private TextView titleText;
	private TextView versionText;
	private TextView companyIntroText;

	@Override
	protected void onPause() {
		super.onPause();
		notifier.cancelAll();
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.back_button:
			notifier.cancelAll();
			this.finish();
			break;
		default:break;
		}		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the layout being set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_our);
		notifier = new ToastManager();
		notifier.show(this, getString(R.string.about_our_page));
		settingButton = (Button)findViewById(R.id.setting_button);
		// INVISIBLE keeps the button's layout space, while the appoint button below uses GONE and
		// gives its space up.
		settingButton.setVisibility(View.INVISIBLE);
		backButton = (Button)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		appointButton = (Button) findViewById(R.id.appoint_button);
		appointButton.setVisibility(View.GONE);
		
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(getString(R.string.about_our_page));
		versionText = (TextView)findViewById(R.id.version);
		// Label and version name are joined with no separator, e.g. label "Version " plus "1.2"
		// gives "Version 1.2".
		versionText.setText(getString(R.string.about_our_page_version)+new AppVersionInfo(this).getVersionName());
		
		companyIntroText = (TextView) findViewById(R.id.commany_indroduce);
		// Without a movement method a plain TextView does not scroll text longer than its height.
		companyIntroText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_our, menu);
		return true;
	}
	/** 
     * 屏蔽返回键 
     */  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back clears toasts and closes only this page; other keys go to the default handling.
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			notifier.cancelAll();
			finish();
			break;
		default:
			break;
		}
		// Back is consumed (true) after finishing; other keys return the superclass result.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  
	}  
}
