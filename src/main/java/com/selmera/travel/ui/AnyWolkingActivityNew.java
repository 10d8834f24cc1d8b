/*
 * Hosts a four-tab pager screen and serves as both the display for a bus monitor and the callback
 * for a data update manager. onCreate builds the bottom tab bar, attaches the pager, registers on
 * the default EventBus and schedules event code 100002, whose main-thread handler toasts the saved
 * appointed lines. onStart on tab 0 schedules code 100001, whose handler refreshes the monitor and
 * re-posts itself 5000 ms later, forming a repeating refresh, while onStop stops the dispatcher
 * and the monitor. The monitor writes line, stop and direction text back through the BusDisplay
 * methods, and the volume keys drive it: short up starts a bus check, short down steps to the next
 * bus, and long up clears the display.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmera.travel.LocationHelper;
import com.selmera.BusSearch.CityLocator;
import com.selmera.busappoint.AppointBusLine;
import com.selmera.language.LanguageConfig;
import com.selmera.database.AppointLineDao;
import com.selmera.event.DelayedEventDispatcher;
import com.selmera.event.MessageEvent;
import com.selmera.wifi.ConnectState;
import com.selmera.travel.BusDisplay;
import com.selmera.travel.BusMonitor;
import com.selmera.travel.R;
import com.selmera.travel.UpdateCallback2;
import com.selmera.travel.UpdateManager;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ExitHelper;
import com.selmera.ui.ScreenMetrics;
import com.selmera.ui.ToastManager;
import com.selmera.ui.VersionStore;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnyWolkingActivityNew extends FragmentActivity
        implements GestureDetector.OnGestureListener, OnClickListener, OnTouchListener, BusDisplay, UpdateCallback2 {
    private final String logTag = AnyWolkingActivityNew.class.getSimpleName();

    BusSearchFragment2 searchFragment;

    Toast toast = null;
    /**
     * Shared dispatcher singleton that delivers delayed MessageEvent codes to onEvent and
     * onEventMainThread; it is started in onStart and stopped in onStop.
     */
    private DelayedEventDispatcher timerManager;
    private TextView searchTitleView;
    /**
     * Monitor singleton; onCreate sets this activity as its display, so its callbacks land in
     * showHeader, showDirection and showBoundFor.
     */
    BusMonitor busGuideManager;
    private LocationHelper locationHelper;
    private PowerManager.WakeLock wakeLock;

    UpdateManager dataManager;
    ToastManager messageHelper;
    private VersionStore versionStore;
    ProgressDialog loadingDialog;
    private AlertDialog networkDialog = null;
    private AlertDialog updateDialog = null;
    /**
     * Set to false when onStart takes the tab 0 path and to true in onStop.
     */
    boolean stopped = false;

    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    /**
     * Time of the back press that last showed the exit prompt; it starts at 0, so the first press
     * always shows the prompt instead of exiting.
     */
    private long lastBackPressTime;
    /**
     * Set by onKeyLongPress and cleared by onKeyUp, so the key release that ends a long press does
     * not also run the short-press action.
     */
    private boolean longPressHandled = false;

    private boolean firstStart = true;

    MediaPlayer mediaPlayer;

    //底部标签名
    String[] tabTitles = {"坐车", "查车", "设置", "我的"};
    //图片
    private int[] tabIcons = {R.drawable.tab_takeabus_btn, R.drawable.tab_querybus_btn,
            R.drawable.tab_setting_btn, R.drawable.tab_mine_btn};

    private String language;

    private ViewPager viewPager;
    private LinearLayout navigationBar;
    TextView titleText;
    //当前页卡
    public static int currentTab = 0;
    ProgressDialog progressDialog;
    //渲染到底部标签的view
    ArrayList tabViews = new ArrayList();
    protected int lastTabIndex = 0;

    /**
     * Tabs get their own listeners in initTabs, so clicks reaching the activity's own listener do
     * nothing.
     */
    @Override
    public void onClick(View view) {

    }

    // 切换页卡即切换fragment
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;
        private ArrayList<Fragment> fragments;


        /**
         * Builds all four fragments up front in tab order (bus number, search, setting, mine), so
         * a page index equals the tab index used by tabTitles and tabIcons.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.fragments = new ArrayList<Fragment>();
            this.fragments.add(new AnyWolkingBusNumberFragment());
            this.fragments.add(new BusSearchFragment2());
            this.fragments.add(new SettingFragment());
            this.fragments.add(new MineFragment());
        }

        // 取数目
        @Override
        public int getCount() {
            return fragments.size();
        }

        // 取item
        @Override
        public Fragment getItem(int pos) {

            // Returns the same prebuilt instance for a position each time rather than creating a
            // new fragment.
            return fragments.get(pos);
        }

    }


    private TabPagerAdapter pagerAdapter = null;

    /**
     * Must run before onCreate reads tabViews.get(currentTab), because that list is filled only
     * here.
     */
    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        navigationBar = (LinearLayout) findViewById(R.id.navibar);
        titleText = (TextView) findViewById(R.id.title_text);
        //获取当前手机的分辨率
        int scrollWidth = ScreenMetrics.getWidth(this) / 4;
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(this, R.layout.tab_item_view, null);
            TextView tabTitleTextView = (TextView) view.findViewById(R.id.textview);
            ImageView tabIconImageView = (ImageView) view
                    .findViewById(R.id.imageview);
            // The loop index becomes the view id, so the click listener can read the page to open
            // straight from v.getId().
            view.setId(i);
            tabIconImageView.setImageResource(tabIcons[i]);
            tabTitleTextView.setText(tabTitles[i]);
            navigationBar.addView(view, scrollWidth,
                    LayoutParams.MATCH_PARENT);
            tabViews.add(view);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int newCurrentTab = v.getId();
                    selectTab(newCurrentTab);
                }
            });
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_navigate);
        ActivityStack.addActivity(this);
        language = LanguageConfig.language;
        messageHelper = new ToastManager();
        EventBus.getDefault().register(this);
        timerManager = DelayedEventDispatcher.getInstance();
        // Schedules code 100002 with 3000 as its delay; when it arrives, onEventMainThread shows
        // the appointed-line message.
        timerManager.post(3000, 100002);

        ApplicationInfo app = this.getApplicationInfo();
        // StrictMode logging of disk and network access on the main thread is enabled only when
        // the app is built debuggable.
        if ((app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                            .penaltyLog().build());
        }

        // Any language value other than "en" sets isChinese to true.
        if (language.equals("en")) {
            isChinese = false;
        } else {
            isChinese = true;
        }
        initTabs();
        //设置当前tab
        this.titleText.setText(this.tabTitles[currentTab]);
        ((View) this.tabViews.get(currentTab)).setSelected(true);
        // Set after initTabs so the tab views exist; selectTab below then moves the pager to the
        // static currentTab, which keeps its value across activity instances.
        viewPager.setAdapter(new NewActivityPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        busGuideManager = BusMonitor.getInstance(this);


        selectTab(currentTab);

        locationHelper = new LocationHelper(getApplicationContext());


        // From here on the monitor can call back into this activity, so the views and the
        // ToastManager must already exist.
        busGuideManager.setDisplay(this);
        dataManager = new UpdateManager(this);
        dataManager.setCallback(this);

        versionStore = new VersionStore(this);


        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here; onStart acquires it on the tab 0 path and onStop
        // releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,
                "GuidingHost");


        gestureDetector = new GestureDetector(this, this);
        // Touches on the pager are passed to the gesture detector, and onTouch returns false so
        // the pager still scrolls.
        viewPager.setOnTouchListener(this);
        viewPager.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        firstStart = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.any_wolking, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Also called directly from exitApp, where it unregisters the timer and the EventBus
        // subscriber and destroys the monitor before the process is ended.
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        //注销定时器
        timerManager.unregister();
        EventBus.getDefault().unregister(this);

        busGuideManager.destroy();
    }

    /**
     * 定时刷新车辆信息
     * @param event
     */
    public void onEvent(Object event) {
        MessageEvent messageEvent = (MessageEvent) event;
        // EventBus sends each posted event to both handlers; this one runs on the posting thread
        // and handles only code 100001, which refreshes the monitor and schedules itself again
        // 5000 ms later.
        switch (messageEvent.code) {
            case 100001:
                busGuideManager.refresh();
                timerManager.post(5000, 100001);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * 显示已预约线路的提示
     * @param event
     */
    public void onEventMainThread(Object event) {
        MessageEvent messageEvent = (MessageEvent) event;
        switch (messageEvent.code) {
            case 100002:
                // The message appears only when the version store reports an appointment;
                // otherwise code 100002 shows nothing.
                if (versionStore.isAppointed()) {
                    List<Map<String, String>> fragmentMsg = new ArrayList();
                    List<AppointBusLine> appointBusLineList = new AppointLineDao(this)
                            .loadAll();
                    // A null list from the DAO is treated like an empty one and leads to the
                    // no-appointment message.
                    if (appointBusLineList != null) {
                        for (int i = 0; i < appointBusLineList.size(); i++) {
                            Map<String, String> busLineObject = new HashMap<String, String>();
                            busLineObject.put("line_name",
                                    appointBusLineList.get(i).lineName);
                            busLineObject.put("city_id",
                                    appointBusLineList.get(i).cityId);
                            busLineObject.put("city_name",
                                    appointBusLineList.get(i).cityName);
                            fragmentMsg.add(busLineObject);
                        }
                    }
                    if (fragmentMsg.size() != 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < fragmentMsg.size(); i++) {
                            stringBuilder.append(fragmentMsg.get(i).get("line_name") + ",");
                        }

                        String line = stringBuilder.substring(0, stringBuilder.length() - 1);
                        String msg = this.getString(R.string.current_line_page_appoint_line_flag_0) +
                                line +
                                this.getString(R.string.current_line_page_appoint_line_flag_1);
                        messageHelper.show(this, msg);
                    } else {
                        String msg = this.getString(R.string.current_line_page_no_appoint_flag);
                        messageHelper.show(this,
                                msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Volume key downs are tracked on their first event (repeat count 0), which Android
        // requires before it sends onKeyLongPress. The method returns true so the system volume
        // does not change.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (keyEvent.getRepeatCount() == 0) {
                    keyEvent.startTracking();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                long currentTime = System.currentTimeMillis();
                // 2e3 is 2000 ms. For example, a press at 10000 ms shows the prompt; a press at
                // 11500 ms is within 2000 ms and exits; a press at 12500 ms shows the prompt again
                // and restarts the window.
                if ((currentTime - lastBackPressTime) > (long) 2e3) {
                    messageHelper.show(this, this.getString(R.string.other_click_out_the_app));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    exitApp();
                }
                break;
            default:
                result = super.onKeyDown(keyCode, keyEvent);
                break;
        }
        return result;
    }

    /**
     * Runs onDestroy by hand first to release listeners and the monitor, cancels pending toasts,
     * then finishes every activity registered in ActivityStack and ends the process.
     */
    private void exitApp() {
        onDestroy();
        messageHelper.cancelAll();
        ActivityStack.finishAll();
        Process.killProcess(Process.myPid());
        ExitHelper.clearCache(this);
        ExitHelper.clearUserData(this);
        System.exit(0);
    }

    @Override
    public boolean onKeyLongPress(int key, KeyEvent keyEvent) {
        // The first switch marks both volume keys as handled for onKeyUp; the volume-up key also
        // sets ConnectState ready here and again below.
        switch (key) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                ConnectState.setReady();
                longPressHandled = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                longPressHandled = true;
                break;
            default:
                break;
        }

        switch (key) {
            // A long press on volume up shows the all-clear message and resets the bus text and
            // the monitor through resetBusInfo.
            case KeyEvent.KEYCODE_VOLUME_UP: {


                String msg = this.getString(R.string.all_clear);
                if (toast != null) {
                    toast.cancel();
                }
                messageHelper.show(this, msg);
                resetBusInfo();


                ConnectState.setReady();
                return true;
            }

            // A long press on volume down swaps the stop hint for the stop text view and consumes
            // the event.
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                TextView busStopTextView = (TextView) findViewById(R.id.busStopTextView);
                TextView busStopHintTextView = (TextView) findViewById(R.id.busStopHintTextView);
                busStopHintTextView.setVisibility(View.GONE);
                busStopTextView.setVisibility(View.VISIBLE);
                String read = busStopTextView.getText()
                        .toString();
                if (read == null || read.equals("")) {
                    read = this.getString(R.string.no_stop_list_warning);
                }

                return true;
            }
            default:
                break;
        }
        return super.onKeyLongPress(key, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // The release that follows a handled long press is swallowed once, and the flag is
                // cleared so the next short press works normally.
                if (longPressHandled) {
                    longPressHandled = false;
                    return true;
                }
                break;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // A bus check starts only when the monitor reports at least one bus; the "PTT"
                // toast is shown either way.
                if (busGuideManager.getBusCount() != 0) {
                    ConnectState.setIdle();
                    busGuideManager.startBusCheck();
                }

                if (toast != null) {
                    toast.cancel();
                }
                messageHelper.show(this, "PTT");
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                busGuideManager.nextBus();
                return true;
            }
            default:
                break;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }


    private boolean isChinese = false;

    /**
     * activity暂停时关闭对话框
     */
    @Override
    protected void onPause() {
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
        // On restart, the search tab asks its fragment to reload the city, and the bus tab only
        // shows a toast.
        super.onRestart();
        if (currentTab == 1) {
            searchFragment.onCitySelected();
        } else if (currentTab == 0) {
            messageHelper.show(this,"坐车页面");
        }
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tab 0 path starts the timer, resumes the monitor, holds the wake lock, clears the
        // display and schedules the first 5000 ms refresh (code 100001).
        if (currentTab == 0) {
            //启动定时器
            timerManager.start();
            stopped = false;
            busGuideManager.resume();
            wakeLock.acquire();
            if (firstStart) {
                firstStart = false;
            }
            resetBusInfo();
            timerManager.post(5000, 100001);
        } else if (currentTab == 1) {
            // The search path cancels toasts, marks the connection failed and clears
            // CityLocator.networkOk. It then calls onPause and onStop itself, so dialogs, timer,
            // monitor and wake lock are shut down as on a real stop, before it refreshes wifi and
            // the search fragment.
            currentTab = 1;
            selectTab(currentTab);
            messageHelper.cancelAll();
            ConnectState.setFailed();
            CityLocator.networkOk = false;
            resetBusInfo();

            this.onPause();
            this.onStop();
            try {
                busGuideManager.refreshWifi();
            } catch (Exception e) {
            }

            searchFragment.onCitySelected();
            searchFragment.refreshSearchState();
            searchTitleView = (TextView) findViewById(R.id.title_text);
            searchTitleView.setText(getString(R.string.search_bus_page));
        }
    }

    @Override
    protected void onStop() {

        timerManager.stop();
        stopped = true;
        busGuideManager.stop();
        // The wake lock is acquired only on the tab 0 path of onStart, and WakeLock.release throws
        // when the lock is not held, so any failure here is caught.
        try {
            wakeLock.release();
        } catch (Exception e) {
        }

        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        return false;
    }

    public final void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Fills the bus, stop and direction views with default text. Any exception while filling them,
     * such as a null view when the page holding them is not inflated, is caught, so the monitor
     * reset at the end still runs.
     */
    final void resetBusInfo() {
        String msg;
        try {
            TextView busNumberTextView = (TextView) findViewById(R.id.busNumberTextView);
            msg = this.getString(R.string.no_line_current);
            busNumberTextView.setText(msg);

            TextView busStopTextView = (TextView) findViewById(R.id.busStopTextView);
            TextView stopHintTextView = (TextView) findViewById(R.id.busStopHintTextView);
            stopHintTextView.setVisibility(View.GONE);
            busStopTextView.setVisibility(View.VISIBLE);
            msg = this.getString(R.string.no_stop_list_warning);
            busStopTextView.setText(msg);
            TextView busDirectionTextView = (TextView) findViewById(R.id.orientationTextView);
            busDirectionTextView.setText("前进方向");
        } catch (Exception e) {
            msg = "Exception: " + e;
        }
        busGuideManager.reset();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {


        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 接收到bus message的处理方法
     *
     * @param msg:                车次号
     * @param isResolvedMessage
     */
    @Override
    public void showHeader(String msg, boolean isResolvedMessage) {
        // A null line number shows the no-line text but is not toasted; only a non-null value is
        // both displayed and toasted.
        String ret = msg;
        if (ret == null) {
            ret = this.getString(R.string.no_line_current);
        }

        TextView busNumberTextView = (TextView) findViewById(R.id.busNumberTextView);

        busNumberTextView.setText(ret);
        busNumberTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                messageHelper.show(AnyWolkingActivityNew.this, "坐车页面");
            }
        });
        if (toast != null) {
            toast.cancel();
        }
        String read = "";
        if (msg != null) {
            read += ret;
            messageHelper.show(this, read);
        }
    }

    /**
     * 显示正在加载
     */
    @Override
    public void showLoading() {

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(this.getString(R.string.updating_data));
    }

    @Override
    public void onNoUpdate() {

    }

    /**
     * 显示问用户是否更新数据的页面
     */
    @Override
    public void showUpdatePrompt(final boolean force) {
        // The dialog is kept in updateDialog so onPause can dismiss it. Only the update button
        // passes force on to dataManager.allowDataUpdate.
        updateDialog = new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.open_network_to_update_data_warning_title))
                .setMessage(this.getString(R.string.update_data_warning))
                .setPositiveButton(this.getString(R.string.button_text_update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int arg1) {
                        dataManager.allowDataUpdate(force);
                    }
                })
                .setNegativeButton(this.getString(R.string.button_text_no_update), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showNetworkError() {
        // Kept in networkDialog for onPause. The OK button opens the system wireless settings, and
        // cancel only dismisses the dialog.
        networkDialog = new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.open_network_to_update_data_warning_title))
                .setMessage(this.getString(R.string.open_network_to_update_data_warning))
                .setPositiveButton(this.getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton(this.getString(R.string.button_text_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showDirection(String direction, boolean finishedGuide) {
        // A null direction shows the no-stop warning. When guiding has finished, the tail prompt
        // is appended after a space, giving "direction" + " " + prompt.
        String ret = direction;
        if (direction == null) {
            ret = this.getString(R.string.no_stop_list_warning);
        } else if (finishedGuide) {
            String read = this.getString(R.string.stop_tail_prompt);
            ret += " " + read;

        }

        TextView busStopTextView = (TextView) findViewById(R.id.busStopTextView);
        TextView stopHintTextView = (TextView) findViewById(R.id.busStopHintTextView);
        stopHintTextView.setVisibility(View.GONE);
        busStopTextView.setVisibility(View.VISIBLE);
        busStopTextView.setText(ret);

    }

    @Override
    public void onDownloadDone() {

        // Success path after showLoading: restores the app name title and toasts the completion
        // message.
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(this.getString(R.string.app_name));
        String msg = this.getString(R.string.update_data_complete);

        if (toast != null) {
            toast.cancel();
        }
        messageHelper.show(this, msg);
    }

    @Override
    public void showBoundFor(String boundFor, boolean isBusDevice) {
        // A null value leaves the previous direction text in place; isBusDevice is not read.
        String ret = boundFor;
        TextView busDirectionTextView = (TextView) findViewById(R.id.orientationTextView);
        if (ret != null) {
            busDirectionTextView.setText(ret);
        }
    }

    @Override
    public void onBusListChanged() {
        // 退出应用
        exitApp();
    }

    @Override
    public void hideLoading() {
        // Failure path after showLoading: restores the app name title and toasts the update
        // failure text.
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(this.getString(R.string.app_name));
        if (toast != null) {
            toast.cancel();
        }
        String read = this.getString(R.string.update_data_failure);
        messageHelper.show(this, read);
    }

}
