/*
 * Reads the line details from the intent, shows them, and builds one loader, GpsInfoRequester or
 * StationQuery, chosen by from_where. onResume posts a first refresh message to the handler and
 * starts a LineRefreshRunnable thread, and onPause clears refreshing. Loader callbacks set
 * dataReady and, except on success, post a failure code. showLineData then fills the three text
 * views from the static maps of whichever loader is in use.
 */
package com.selmera.BusSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ToastManager;

import java.util.Map;

/**
 * Live bus positions of one line: near the user's location (from_where 0, getInfoByGps) or at a
 * station (from_where 1, getInfoByStation). The query is repeated every 30 s while the page shows.
 */
public class CurrentLine extends Activity implements View.OnClickListener, StopInfoListener, QueryListener {
	/**
	 * Message codes for the handler: a refresh request and three failure kinds, one for each
	 * listener callback other than onSuccess.
	 */
	final int MSG_REFRESH = 1;
	final int MSG_GET_DATA_FAILED = 2;
	final int MSG_NOT_INSTALLED = 3;
	final int MSG_DATA_EMPTY = 4;
	final int MODE_PRIMARY = RequestMode.MODE_STATION;
	final int MODE_SECONDARY = RequestMode.MODE_LINE;

	int mode;
	GpsInfoRequester primaryLoader;
	StationQuery secondaryLoader;
	ToastManager toastManager = new ToastManager();
	/**
	 * Volatile so a write made on one thread is seen at once by another, since the page also runs
	 * a separate refresh thread.
	 */
	volatile boolean dataReady;
	volatile boolean refreshing;
	Handler handler = new CurrentLineHandler(this);

	private String lineName;
	private String siteName;
	private String forwardPositive;
	private String forwardNagative;
	private TextView stationText;
	private TextView traceText;
	private TextView backText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_line);
		ActivityStack.addActivity(this);
		Intent intent = getIntent();
		// parseInt throws NumberFormatException when from_where is missing or not a number, so the
		// caller must always send it.
		mode = Integer.parseInt(intent.getStringExtra("from_where"));
		lineName = intent.getStringExtra("line_name");
		siteName = intent.getStringExtra("site_name");
		forwardPositive = intent.getStringExtra("forward_positive");
		forwardNagative = intent.getStringExtra("forward_nagative");
		String cityCode = intent.getStringExtra("city_id");
		// Only the loader of the chosen mode is built; the other field stays null.
		if (mode == MODE_PRIMARY) {
			primaryLoader = new GpsInfoRequester(this, intent.getStringExtra("latitute"),
					intent.getStringExtra("longitute"), lineName, cityCode);
			primaryLoader.setListener(this);
		} else {
			secondaryLoader = new StationQuery(this, lineName, cityCode, siteName);
			secondaryLoader.setListener(this);
		}
		((TextView) findViewById(R.id.current_line_name)).setText(intent.getStringExtra("city_name") + " " + lineName);
		((TextView) findViewById(R.id.current_line_fare)).setText(getString(R.string.current_line_page_fare)
				+ intent.getStringExtra("one_way_fare"));
		((TextView) findViewById(R.id.current_line_time)).setText(forwardPositive + ": "
				+ intent.getStringExtra("positive_forward_run_time") + "\n" + forwardNagative + ": "
				+ intent.getStringExtra("nagative_forward_run_time"));
		stationText = (TextView) findViewById(R.id.current_line_station);
		traceText = (TextView) findViewById(R.id.current_line_trace);
		backText = (TextView) findViewById(R.id.current_line_back);
		findViewById(R.id.back_button).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshing = true;
		handler.sendEmptyMessage(MSG_REFRESH);
		new Thread(new LineRefreshRunnable(this)).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// True only between onResume and onPause; toasts are cancelled so none stays on screen
		// after the page is left.
		refreshing = false;
		toastManager.cancelAll();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	final void resetLineData() {
		dataReady = false;
	}

	final void showLineData() {
		// The maps are static fields of the loader classes, read by the keys name and num.
		Map trace = mode == MODE_PRIMARY ? GpsInfoRequester.traceCache : StationQuery.traceStops;
		Map back = mode == MODE_PRIMARY ? GpsInfoRequester.backCache : StationQuery.backStops;
		// In the primary mode the station comes from GpsInfoRequester's cache, otherwise from
		// site_name; a null name leaves just the label.
		String station = mode == MODE_PRIMARY ? (String) GpsInfoRequester.stationCache.get("name") : siteName;
		stationText.setText(getString(R.string.current_line_page_station) + (station == null ? "" : station));
		traceText.setText(describeBus(forwardPositive, trace));
		backText.setText(describeBus(forwardNagative, back));
	}

	private String describeBus(String terminus, Map bus) {
		String text = getString(R.string.current_line_page_bound_for) + terminus + ": ";
		// A map without name means no bus toward this terminus. Otherwise, for name X and num 3,
		// the text reads bound_for + terminus + ": " + next_bus_0 + X + next_bus_1 + 3 +
		// next_bus_2.
		if (bus.get("name") == null) {
			return text + getString(R.string.current_line_page_no_bus);
		}
		return text + getString(R.string.current_line_page_next_bus_0) + bus.get("name")
				+ getString(R.string.current_line_page_next_bus_1) + bus.get("num")
				+ getString(R.string.current_line_page_next_bus_2);
	}

	@Override
	public void onSuccess() {
		// Success posts no message; only dataReady changes.
		dataReady = true;
	}

	@Override
	public void onFailure() {
		dataReady = true;
		handler.sendEmptyMessage(MSG_GET_DATA_FAILED);
	}

	@Override
	public void onNoData() {
		dataReady = true;
		handler.sendEmptyMessage(MSG_NOT_INSTALLED);
	}

	@Override
	public void onEmpty() {
		dataReady = true;
		handler.sendEmptyMessage(MSG_DATA_EMPTY);
	}
}
