/*
 * Lists the bus lines that stop at one site. onCreate reads the city name, city id, site name and
 * a comma-separated line list from the intent. loadLines then looks up each name in the city's
 * line database and keeps the found LineInfo entries in lines for the list adapter. The total
 * shown counts every name passed in, including names that were not found. The back button, the top
 * button and the back key all cancel pending toasts and close the screen.
 */
package com.selmera.BusSearch;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmera.c.LineInfo;
import com.selmera.database.LineDao;
import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class LineAndStop extends Activity implements View.OnClickListener{
	private LineDao lineDao;
	/**
	 * Filled by loadLines with one LineInfo per line name that was found.
	 */
	List lines;
	String siteName; 
	String cityName;
	String cityId;
	private String allLineNames;
	/**
	 * Number of names passed in, set by loadLines. It stays 0 when the list is null or empty.
	 */
	private int busNum=0;	
	private Button backbtn;
	private Button lineAndStopbtn;
	private Button appointButton;
	private Button settingButton;
	private TextView siteNameText;
	private TextView totalBusText;
	private ListView lineListView;

	private ToastManager  toastManager;
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_and_stop);
		ActivityStack.addActivity(this);

		toastManager=new  ToastManager();
		// getExtras returns null when the intent carries no extras, so whoever starts this screen
		// must pass them.
		Bundle bundle = getIntent().getExtras();
		cityName=bundle.getString("city_name");	    
		cityId=bundle.getString("city_id");
		siteName=bundle.getString("site_name");
		allLineNames=bundle.getString("all_line_name");
		Log.d("BusSearch","line and stop data.....city_name:"+cityName+",city_id:"+cityId+",site_name:"+siteName+",all_line_name:"+allLineNames);
		siteNameText=(TextView)this.findViewById(R.id.stopline0);
		totalBusText=(TextView)this.findViewById(R.id.stopline1);
		lineListView=(ListView)this.findViewById(R.id.stopline2);	
		siteNameText.setText(siteName);
		backbtn=(Button)this.findViewById(R.id.back_button);
		lineAndStopbtn=(Button)this.findViewById(R.id.stopline3);	 
		settingButton=(Button)this.findViewById(R.id.setting_button);
		appointButton=(Button)this.findViewById(R.id.appoint_button);	
		//hide the appoint and setting buttons
		appointButton.setVisibility(View.GONE);
		settingButton.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		lineAndStopbtn.setOnClickListener(this);
		siteNameText.setText(siteName);
		lines	=new ArrayList();
		loadLines();
		// The total is one string resource, then busNum, then a second string resource.
		totalBusText.setText(this.getString(R.string.search_bus_page_total_bus_0)+busNum+this.getString(R.string.search_bus_page_total_bus_1));
		//create list adapter
		LineListAdapter lineListAdapter = new LineListAdapter(this);
		lineListView.setAdapter(lineListAdapter);
		lineListView.setOnItemClickListener(new LineItemClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		//停止toast指示器
		toastManager.cancelAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:                    
			//call  the all toasts's cancel             
			toastManager.cancelAll();
			finish();
		}   
		// The back key is always reported as handled; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);   
	}
	/**
	 * Null or empty names leave lines empty and busNum at 0. Names are split on commas, so
	 * "1,5,K2" gives three lookups.
	 */
	private void loadLines(){
		//String array
		if(allLineNames==null||allLineNames.equals("")){
			return;
		}
		String allLineName[] =allLineNames.split(",");
		busNum=allLineName.length;
		for(int i=0;i<allLineName.length;i++){
            String  dbName=null;
            // A leading 0 is dropped from the file name only: city id 0571 opens
            // 571_line_database.db, while AB12 opens ab12_line_database.db. The lookup itself
            // still uses the full city id.
            if(this.cityId.startsWith("0")){
            	dbName=this.cityId.toLowerCase().substring(1)+"_line_database.db";
            }else{
            	dbName=this.cityId.toLowerCase()+"_line_database.db";
            }
			// The database is opened and closed once per name. openOrCreateDatabase creates an
			// empty database if the file does not exist.
			SQLiteDatabase	sqdb=this.openOrCreateDatabase(dbName, 0, null);
			lineDao=new LineDao(sqdb);
			LineInfo lineInfo=	lineDao.findLineByCityAndName(this.cityId, allLineName[i]);
			// Entries with a null lineName are left out of the list, although they still count in
			// busNum.
			if(lineInfo.lineName!=null){
				lines.add(lineInfo);
			}
			sqdb.close();
		}
			
		
	}	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.back_button:
			//call  the all toasts's cancel             
			toastManager.cancelAll();
			finish();
			break;
		case R.id.stopline3:
			//call  the all toasts's cancel             
			toastManager.cancelAll();
			finish();
			break;
		}
	}	

}
