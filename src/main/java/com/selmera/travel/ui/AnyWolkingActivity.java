/*
 * Main bus-monitoring screen, with two ViewPager pages chosen by the static searchMode: 0 is the
 * current-line page and 1 is the bus-search page. BusMonitor drives the current-line page through
 * the BusDisplay callbacks, which write line, stop and direction text into TextViews, and
 * UpdateManager reports data updates through UpdateCallback2. Timed work runs through
 * DelayedEventDispatcher and EventBus: code 100001 refreshes the monitor and re-posts itself, and
 * code 100002, posted once in onCreate, announces appointed lines. In mode 0, onStart resumes
 * monitoring, the timer and the wake lock, and onStop reverses that. The mode switches call these
 * lifecycle methods directly, and the volume keys trigger reset, PTT and next-bus actions.
 */
package com.selmera.travel.ui;

import com.selmera.travel.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selmera.travel.LocationHelper;
import com.selmera.BusSearch.CityLocator;
import com.selmera.busappoint.AppointBusLine;
import com.selmera.database.AppointLineDao;
import com.selmera.event.DelayedEventDispatcher;
import com.selmera.event.MessageEvent;
import com.selmera.language.LanguageConfig;
import com.selmera.travel.BusDisplay;
import com.selmera.travel.BusMonitor;
import com.selmera.travel.UpdateCallback2;
import com.selmera.travel.UpdateManager;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ClickGuard;
import com.selmera.ui.ExitHelper;
import com.selmera.ui.ToastManager;
import com.selmera.ui.VersionStore;
import com.selmera.wifi.ConnectState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公车监控的主窗口界面
 */
public class AnyWolkingActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		View.OnTouchListener, BusDisplay, UpdateCallback2 {
	MediaPlayer mediaPlayer;
	ProgressDialog syncDialog;
	/**
	 * 是否暂停
	 */
	boolean stopped = false;
	Handler handler = new ActivityMessageHandler(this);
	private final String logTag = "AnyWolkingActivity";

	/** Dispatches delayed events. */
	private DelayedEventDispatcher eventTimer;

	ProgressDialog loadingDialog;

	UpdateManager updateManager;
	/** The data Manager */
	BusMonitor busService;
	/** Toast manager for message show. */
	ToastManager notifier;
	private AudioManager audioManager;
	/** For trigger event */
	private GestureDetector gestureDetector;
	private String language;
	private PowerManager.WakeLock wakeLock;
	Toast toast = null;
	/**
	 * Set by onKeyLongPress for either volume key so that the matching onKeyUp swallows the
	 * release instead of also running the short-press action, e.g. a long Volume Up resets without
	 * then sending PTT.
	 */
	private boolean longPressHandled = false;
	/** The app is just just runed. */
	private boolean firstRun = true;
	/**
	 * Starts at 0, so the first Back press always gives a difference above 2000 and only shows the
	 * exit hint.
	 */
	private long lastBackPressTime;// 退出计时
	Button settingButton;
	Button appointButton;
	TextView titleText;
	ActivityPagerAdapter pagerAdapter;
	ViewPager pager;
	BusSearchFragment2 searchFragment;
	protected int pageIndex = 0;
	/**
	 * Static, so the mode is shared by every instance of this activity; it doubles as the pager
	 * page index (0 or 1).
	 */
	public static int searchMode = 0;
	private VersionStore versionStore;
	/**
	 * Derived from LanguageConfig.language in onCreate; the page-change listener is attached only
	 * when this is true.
	 */
	boolean nonEnglish = false;
	private LocationHelper locationHelper;
	
	/**
	 * 无网络提示框
	 */
	private AlertDialog networkDialog = null;
	/**
	 * 更新提示框
	 */
	private AlertDialog updateDialog = null;

	/**
	 * 放大按键的可触区域
	 * 
	 * @param bt
	 */
	private static void enlargeTouchArea(final View bt,
			final int bottomEnlarge, final int topEnlarge) {
		((View) bt.getParent()).post(new TouchAreaExpander(bt, bottomEnlarge,
				topEnlarge));
	}

	/** Starts the background worker thread. */
	void startWorkerThread() {
		new PlaybackDelayThread(this).start();
	}

	@Override
	public final void onBusListChanged() {
		// A change in the bus list ends the whole application, not just this screen.
		exitApp();
	}
	@Override
	public final void onDownloadDone() {
		((TextView) findViewById(R.id.title_text))
				.setText(getString(R.string.app_name));
		if (toast != null) {
			toast.cancel();
		}
		notifier.show(this, getString(R.string.update_data_complete));
	}

	@Override
	public final void onNoUpdate() {
	}

	@Override
	public final void showDirection(String direction, boolean excludeCertain) {
		// A null direction shows the no-stops warning. Otherwise, when excludeCertain is set, the
		// prompt is appended after a space, e.g. "A-B" becomes "A-B " followed by the prompt.
		if (direction == null) {
			direction = getString(R.string.no_stop_list_warning);
		} else if (excludeCertain) {// 路径信息不一定准确
			String message = getString(R.string.stop_tail_prompt);
			direction += " " + message;
		}
		// 显示路径信息
		((TextView) findViewById(R.id.busStopTextView))
				.setText(direction);
		TextView stopTitle = (TextView) findViewById(R.id.busStopListTitle);
		if (excludeCertain) {
			// 路径中的站点会不准确
			stopTitle.setText(getString(R.string.stopTitle));
		} else {
			// 路径中的站点准确
			stopTitle.setText(getString(R.string.other_stop_message));
		}
	}

	/* Is called when direction information changed. */
	@Override
	public final void showBoundFor(String boundFor, boolean head) {
		TextView address = (TextView) findViewById(R.id.orientationTextView);
		TextView vertical = (TextView) findViewById(R.id.orientationTitle);
		// Null hides both views and clears the text. Otherwise head only decides visibility, and
		// the text is set either way, so a hidden label still holds the latest value.
		if (boundFor == null) {
			address.setVisibility(View.INVISIBLE);
			vertical.setVisibility(View.INVISIBLE);
			address.setText("");
		} else {
			if (head) {
				address.setVisibility(View.VISIBLE);
				vertical.setVisibility(View.VISIBLE);
			} else {
				address.setVisibility(View.INVISIBLE);
				vertical.setVisibility(View.INVISIBLE);
			}
			address.setText(boundFor);
		}
	}

	/* Is called when loading is required. */
	@Override
	public final void showLoading() {
		((TextView) findViewById(R.id.title_text))
				.setText(getString(R.string.updating_data));
	}

	/* Is called when the data update failed. */
	@Override
	public final void hideLoading() {
		((TextView) findViewById(R.id.title_text))
				.setText(getString(R.string.app_name));
		if (toast != null) {
			toast.cancel();
		}
		notifier.show(this, getString(R.string.update_data_failure));
	}

	/*
	 * Asks the user whether to update the data now.
	 */
	@Override
	public final void showUpdatePrompt(boolean forced) {
		// The update button's listener receives the forced flag. The dialog is kept in
		// updateDialog so that onPause can dismiss it.
		updateDialog = new AlertDialog.Builder(this)
				.setTitle(
						getString(R.string.open_network_to_update_data_warning_title))
				.setMessage(getString(R.string.update_data_warning))
				.setPositiveButton(getString(R.string.button_text_update),
						new SettingDialogListener(this, forced))
				.setNegativeButton(getString(R.string.button_text_no_update),
						new CancelDialogListener2(this)).show();
	}

	/* Is called when user needs to open the network. */
	@Override
	public final void showNetworkError() {
		// Kept in networkDialog so that onPause can dismiss it.
		networkDialog = new AlertDialog.Builder(this)
				.setTitle(
						getString(R.string.open_network_to_update_data_warning_title))
				.setMessage(getString(R.string.open_network_to_update_data_warning))
				.setPositiveButton(getString(R.string.button_text_ok),
						new NoOpDialogListener2(this))
				.setNegativeButton(getString(R.string.button_text_cancel),
						new CloseDialogListener(this)).show();
	}

	/**
	 * 设置路线头置信度提示 true的时候显示
	 */
	@Override
	public final void showHeader(String header, boolean reliable) {
		String text = header;
		// A null header shows placeholder text but, per the check below, produces no toast; only
		// real line names are announced.
		if (header == null) {
			text = getString(R.string.no_line_current);
		}
		((TextView) findViewById(R.id.busNumberTextView)).setText(text);
		TextView titleLine = (TextView) findViewById(R.id.busLineTitle);
		if (reliable) {
			titleLine.setText(getString(R.string.lineTitle));
		} else {
			titleLine.setText(getString(R.string.line_title_current_pos));
		}
		if (toast != null) {
			toast.cancel();
		}
		if (header != null)
			notifier.show(this, text);
	}

	/** Reset Header and direction. */
	final void resetBusInfo() {
		// Any exception from the view updates is ignored, so busService.reset() always runs
		// afterwards.
		try {
			((TextView) findViewById(R.id.busNumberTextView))
					.setText(getString(R.string.no_line_current));
			((TextView) findViewById(R.id.busStopTextView))
					.setText(getString(R.string.no_stop_list_warning));
			TextView orientation = (TextView) findViewById(R.id.orientationTextView);
			orientation.setText("");
			orientation.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.orientationTitle))
					.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.busStopListTitle))
					.setText(getString(R.string.other_stop_message));
			((TextView) findViewById(R.id.busLineTitle))
					.setText(getString(R.string.line_title_current_pos));
		} catch (Exception e) {
		}
		busService.reset();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_button:
			// A refreshWifi failure is swallowed so that opening the settings page still goes
			// ahead.
			try {
				busService.refreshWifi();
			} catch (Exception e) {
			}
			Intent intent = new Intent(this, SettingActivity.class);
			// CLEAR_TOP brings an existing SettingActivity in the task forward and clears the
			// activities above it, instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.appoint_button:
			// ClickGuard debounces rapid taps; an accepted tap toggles the mode, 0 to 1 or 1 to 0.
			if(!ClickGuard.isFastClick()){
				if(searchMode == 0){
					switchToBusSearch(true);
				}else if(searchMode == 1){
					switchToCurrentLine();
				}
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_any_wolking);
		// Registering here lets ActivityStack.finishAll in exitApp close this screen too.
		ActivityStack.addActivity(this);
		language = LanguageConfig.language;
		notifier = new ToastManager();

		// 注册事件回调
		EventBus.getDefault().register(this);

		// 推迟事件用
		this.eventTimer = DelayedEventDispatcher.getInstance();

		// One-off code 100002 with delay 3000, handled by onEventMainThread.
		eventTimer.post(3000, 100002);
		// StrictMode logging of disk and network access on this thread is enabled only in
		// debuggable builds.
		if (((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites()
							.detectNetwork()
							.penaltyLog().build());
		}
		if (language.equals("en")) {
			nonEnglish = false;
		} else {
			nonEnglish = true;
		}
		{// viewpageset
			pagerAdapter = new ActivityPagerAdapter(this,
					getSupportFragmentManager());
			pager = (ViewPager) findViewById(R.id.pager);
			pager.setAdapter(pagerAdapter);
			if (nonEnglish)
				pager.setOnPageChangeListener(new MainPageChangeListener(this));

		}
		settingButton = (Button) super.findViewById(R.id.setting_button);
		settingButton.setOnClickListener(this);
		// Called for the setting button (50/10) and the appoint button (10/50); each posts its own
		// expansion on its parent.
		enlargeTouchArea(settingButton, 50, 10);
		// The back button is hidden on this screen; Back is handled in onKeyDown instead.
		super.findViewById(R.id.back_button).setVisibility(View.GONE);
		appointButton = (Button) super.findViewById(R.id.appoint_button);
		appointButton.setOnClickListener(this);
		// The appoint button is hidden for English but still gets its enlarged touch area below.
		if (LanguageConfig.language.equals("en")) {
			appointButton.setVisibility(View.GONE);
		}
		enlargeTouchArea(appointButton, 10, 50);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.current_line_page));

		locationHelper = new LocationHelper(this.getApplicationContext());
		// Shared BusMonitor instance; setDisplay(this) routes its BusDisplay callbacks to this
		// activity.
		this.busService = BusMonitor.getInstance(this);
		busService.setDisplay(this);
		updateManager = new UpdateManager(this);
		updateManager.setCallback(this);
		versionStore = new VersionStore(this);
		// Acquired in onStart (mode 0) and released in onStop. SCREEN_DIM keeps the screen on but
		// dimmed, and ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment of acquiring.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "GuidingHost");
		// Pager touches reach this detector through onTouch, but every gesture callback here does
		// nothing or returns false.
		this.gestureDetector = new GestureDetector(this, this);
		this.pager.setOnTouchListener(this);
		this.pager.setLongClickable(true);
		this.gestureDetector.setIsLongpressEnabled(true);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		firstRun = true;
	}// end oncreate
	// 手势控制器
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		this.gestureDetector.onTouchEvent(arg1);
		// Returning false leaves the touch to the pager, so swiping between pages still works.
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.any_wolking, menu);

		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.syncDialog != null) {
			this.syncDialog.dismiss();
		}
		// Unregistering from the timer and EventBus before destroying busService stops further
		// refresh events from reaching a destroyed monitor.
		this.eventTimer.unregister();
		EventBus.getDefault().unregister(this);
		this.busService.destroy();
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * 后台计时器事件
	 * 
	 * @param event
	 */
	public void onEvent(Object event) {
		// Every event posted to this subscriber must be a MessageEvent, or this cast throws.
		switch (((MessageEvent) event).code) {
		case 100001:
			// Code 100001 re-posts itself with delay 5000 after each refresh. Once onStart posts
			// it, the refresh keeps repeating for as long as the dispatcher delivers it; onStop
			// calls eventTimer.stop().
			this.busService.refresh();
			this.eventTimer.post(5000, 100001);
			break;
		default:
			break;
		}

	}

	/**
	 * EventBus delivers this variant on the main thread, which is why it can show toasts directly.
	 */
	public void onEventMainThread(Object event) {
		switch (((MessageEvent) event).code) {
		// 用于预约提醒
		case 100002:
			// Runs only when VersionStore reports an appointment. Each saved line becomes a map of
			// name, city id and city name, but only line_name is used in the message.
			if (versionStore.isAppointed()) {
				List<Object> items = new ArrayList<Object>();

				AppointLineDao dao = new AppointLineDao(this);
				List<AppointBusLine> lines = dao.loadAll();
				// A null list is treated like an empty one and leads to the no-appointment
				// message.
				if (lines != null) {
					for (int i = 0; i < lines.size(); i++) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("line_name", lines.get(i).lineName);
						item.put("city_id", lines.get(i).cityId);
						item.put("city_name", lines.get(i).cityName);
						items.add(item);
					}

				}
				if (items.size() != 0) {

					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < items.size(); i++) {
						String line_name = (String) ((Map<String, Object>) items
								.get(i)).get("line_name");
						sb.append(line_name);
						sb.append(",");
					}
					// Drops the trailing comma. For lines "5" and "12", "5,12," becomes "5,12".
					// items is non-empty here, so the length is at least 1.
					String temp = sb.substring(0, sb.length() - 1);
					notifier.show(
							this,
							getString(R.string.current_line_page_appoint_line_flag_0)
									+ temp
									+ getString(R.string.current_line_page_appoint_line_flag_1));
				} else {
					notifier.show(
							this,
							getString(R.string.current_line_page_no_appoint_flag));
				}

			}

			break;
		default:
			break;
		}

	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// startTracking on the first down event (repeat count 0) is what lets the framework call
		// onKeyLongPress. Returning true also keeps these keys from changing the volume.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (event.getRepeatCount() == 0) {
				event.startTracking();
			}
			handled = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			if (searchMode == 0) {
					long time = System.currentTimeMillis();
					// Example: with the last hint at 10000 ms, a press at 11500 gives 1500, which
					// is not above 2000, so the app exits; a press at 13000 shows the hint again
					// and restarts the window.
					if (time - lastBackPressTime > 2000) {
						notifier.show(this, getString(R.string.other_click_out_the_app));
						lastBackPressTime = System.currentTimeMillis();
					} else {
						exitApp();
					}
				
				handled = true;
			}else{
				// In search mode, Back returns to the current-line page instead of counting toward
				// exit.
				switchToCurrentLine();
				handled = true;
			}
			
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// The first switch sets the handled flags; the second performs the actual long-press
		// action.
		case KeyEvent.KEYCODE_VOLUME_UP:
			ConnectState.setReady();
			handled = true;
			longPressHandled = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			handled = true;
			longPressHandled = true;
			break;
		default:
		}
		switch (keyCode) {
		// A long Volume Up clears the screen through resetBusInfo (which also resets busService)
		// and marks ConnectState ready.
		case KeyEvent.KEYCODE_VOLUME_UP:// 复位操作
			String msg = getString(R.string.all_clear);
			if (toast != null) {
				toast.cancel();
			}
			notifier.show(this, msg);
			this.resetBusInfo();
			ConnectState.setReady();
			handled = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			String text = ((TextView) findViewById(R.id.busStopTextView))
					.getText().toString();
			if (text == null || text.equals("")) {
				msg = getString(R.string.no_stop_list_warning);
			}
			handled = true;
			break;
		default:
			handled = super.onKeyLongPress(keyCode, event);
			break;
		}
		return handled;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// When a long press already acted, the flag is reset and the release is consumed.
			// Otherwise control falls through the empty default into the short-press switch.
			if (longPressHandled) {
				longPressHandled = false;
				return true;
			}
		default:
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The bus check starts only when the monitor reports at least one bus, but the PTT
			// toast is shown either way.
			if (busService.getBusCount() != 0) {
				ConnectState.setIdle();
				busService.startBusCheck();
			}

			if (toast != null) {
				toast.cancel();
			}
			notifier.show(this, "PTT");
			handled = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// A short Volume Down moves the monitor to the next bus.
			this.busService.nextBus();
			handled = true;
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * 退出应用流程
	 */
	private void exitApp() {
		// onDestroy is called directly so that the timer, EventBus and busService are torn down
		// before every activity is finished and the process is killed.
		this.onDestroy();
		notifier.cancelAll();
		ActivityStack.finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
		ExitHelper.clearCache(this);
		ExitHelper.clearUserData(this);
		System.exit(0);
	}
	/**
	 * 切换到currentline模式
	 */
	private void switchToCurrentLine(){
		// Sets mode 0 and shows page 0, closes the search dialogs, marks the connection ready and
		// the network OK, and cancels any loading dialog. Calling onStart directly then restarts
		// the timer, the wake lock and monitoring.
		searchMode = 0;
		pager.setCurrentItem(searchMode);
		searchFragment.hideDialogs();
		ConnectState.setReady();
		CityLocator.networkOk = true;
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		settingButton.setVisibility(View.VISIBLE);
		// The button label is a hard-coded string rather than a resource, so it does not follow
		// the language setting.
		appointButton.setText("公交导盲");
		notifier.show(this,
				getString(R.string.current_line_page));
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.current_line_page));
		onStart();
	}
	/**
	 * 切换到bussearch模式
	 */
	private void switchToBusSearch(boolean isClick){
		// Sets mode 1 and calls onPause and onStop directly while the activity stays visible, so
		// dialogs close and the timer, monitor and wake lock all stop for the search page.
		searchMode = 1;
		pager.setCurrentItem(searchMode);
		notifier.cancelAll();
		ConnectState.setFailed();
		CityLocator.networkOk = false;
		resetBusInfo();
		onPause();
		onStop();
		try {
			busService.refreshWifi();
		} catch (Exception e) {
		}
		searchFragment.refreshSearchState();
		searchFragment.resetSearchView();
		settingButton.setVisibility(View.GONE);
		appointButton.setText("公交车查询");
		// isClick is false when called from onStart, so returning to the activity in search mode
		// shows no page toast.
		if(isClick){
			notifier.show(
					this,
					getString(R.string.search_bus_page));
		}
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.search_bus_page));
	}
	
	@Override
	protected void onPause() {
		// Both dialogs may still be null if they were never shown, hence the checks.
		if (networkDialog != null) {
			networkDialog.dismiss();
		}
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// On return, search mode hands control to the search fragment, and current-line mode
		// re-announces the page name.
		if (searchMode == 1) {
			searchFragment.onCitySelected();
		} else if (searchMode == 0) {
			notifier.show(this,
					getString(R.string.current_line_page));
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// In mode 0 onStart restarts monitoring and posts the first 100001 refresh. In mode 1 it
		// calls switchToBusSearch, which in turn calls onStop, so monitoring stays off.
		if (searchMode == 0) {
			eventTimer.start();
			this.stopped = false;
			this.busService.resume();
			wakeLock.acquire();
			if (firstRun) {
				firstRun = false;
			}
			resetBusInfo();
			this.eventTimer.post(5000, 100001);
		} else {
			switchToBusSearch(false);
		}

	}
	@Override
	protected void onStop() {
		eventTimer.stop();
		stopped = true;
		this.busService.stop();
		// Releasing a lock that is not held throws. That can happen when onStop runs after
		// switchToBusSearch has already released it, so the exception is ignored.
		try {
			wakeLock.release();
		} catch (Exception e) {
		}
		super.onStop();
	}
}
