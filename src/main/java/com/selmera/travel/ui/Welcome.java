/*
 * Runs the start-up screen. It registers for push broadcasts, sizes its logos from the screen
 * size, and starts WelcomeInitTask and a push-service thread. checkLocalDatabases builds the local
 * databases on a first run and, when online, calls resolveCurrentCity. That method sleeps in 50 ms
 * loops on volatile flags, which locator and database-updater callbacks set from other threads.
 * The flags are awaited in turn: city name, city code, version info, city info, then four data
 * parts. UI changes go through WelcomeHandler as empty messages using the msg* codes. checkLogin
 * ends the flow by showing login and register buttons, posting a login request, or opening the
 * main activity offline.
 */
package com.selmera.travel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmera.BusSearch.CityLocator;
import com.selmera.BusSearch.ConnectionListener;
import com.selmera.BusSearch.UpdateCallback;
import com.selmera.database.CityDao;
import com.selmera.pushmessage.PushMessageService;
import com.selmera.travel.AppUpdateListener;
import com.selmera.travel.AppUpdater;
import com.selmera.travel.R;
import com.selmera.travel.UpdateManager;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.Md5Util;
import com.selmera.ui.ScreenMetrics;
import com.selmera.ui.ToastManager;
import com.selmera.ui.VersionStore;
import com.selmera.update.InfoUpdateChecker;
import com.selmera.wifi.WifiController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Welcome extends Activity implements View.OnClickListener, UpdateCallback, ConnectionListener, com.selmera.update.UpdateCheckListener, AppUpdateListener {
    /**
     * Set in onDestroy and onKeyDown. Every polling loop in resolveCurrentCity also stops on it,
     * so waits end once the screen is gone.
     */
    public static volatile boolean exiting = false;
    /**
     * Set by onVersionFound. resolveCurrentCity waits on it before asking for line and stop
     * versions.
     */
    public static volatile boolean versionInfoReady = false;
    public static boolean cityTimedOut = false;
    public static boolean active = false;
    static boolean timeoutCancelled = false;
    TextView rightText;
    ProgressBar progressBar;
    ProgressBar sourceProgressBar;
    AppUpdater appUpdater;
    TextView leftText;
    LinearLayout hintLayout;
    LinearLayout updateLayout;
    private com.selmera.travel.UpdateManager updateManager;
    private com.selmera.guide.GuideStringLoader guideStringLoader;
    InfoUpdateChecker updateChecker;
    com.selmera.traffic.TrafficTracker trafficTracker;
    com.selmera.wifi.WifiController wifiController;
    CityLocator cityLocator;
    com.selmera.net.NetworkChecker networkChecker;
    com.selmera.BusSearch.DatabaseUpdater cityDataLoader;
    private long lastBackPressTime;
    private VersionStore cityStore;
    private CityDao cityDao;
    private List cityList;
    private TextView loginButton;
    private TextView registerButton;
    private TextView hintText;
    /**
     * Codes passed to handler as empty messages. The handler acts on the value alone, so a changed
     * number must still match what WelcomeHandler handles.
     */
    int msgNone = 0;
    int msgCityLocated = 1;
    int msgDatabasesReady = 2;
    int msgDataUpdated = 3;
    int msgCityRetry = 4;
    int msgClearBusNetworks = 5;
    int msgCreatingDatabases = 6;
    int msgStart = 7;
    int msgSourcesPending = 8;
    int msgReady = 9;
    int msgProgress = 10;
    int msgTotalSources = 11;
    int msgDataPartDone = 12;
    int msgNoNetwork = 13;
    int msgCityNotFound = 14;
    int msgNotify = 15;
    int msgCheckNetwork = 16;
    int msgCityInfoReady = 17;
    String currentCityName = "";
    private String cityId = "";
    private String serverId = "";
    /**
     * These flags are written by callbacks and polled by resolveCurrentCity on another thread,
     * which is why they are volatile.
     */
    volatile boolean cityInfoReady = false;
    volatile boolean infoDataReady = false;
    volatile boolean cityDataReady = false;
    volatile boolean lineDataReady = false;
    volatile boolean stopDataReady = false;
    boolean welcomeDone = false;
    boolean updateDone = false;
    private boolean firstCityCheck = true;
    boolean lastResult = false;
    /**
     * totalSourceNum set to non-zero turns on part counting. remainingSources is reset to it in
     * checkSourcesLoaded and lowered by one per finished part.
     */
    int totalSourceNum = 0;
    int remainingSources = 0;
    int progressValue = 0;
    int pendingTasks = 0;
    /**
     * Counts onOnline calls. resolveCurrentCity gives up once it exceeds cityWaitLimit (4), that
     * is after five calls without a city name. The data callbacks only count down parts once it
     * exceeds maxCityRetries (1).
     */
    private int cityNotGotTimes = 0;
    private String selectedCityName = "";
    private int maxCityRetries = 1;
    private int cityWaitLimit = 4;
    boolean checkEnabled = true;
    private int appInstallRequestCode = 100;
    Intent pushIntent = null;
    SharedPreferences userPrefs;
    /**
     * The handler, receiver and dialog listener are built with the object and each holds this
     * activity.
     */
    private Handler handler = new WelcomeHandler(this);
    private BroadcastReceiver pushReceiver = new PushMessageReceiver(this);
    DialogInterface.OnClickListener dialogListener = new WelcomeDialogClickListener(this);
    com.selmera.ui.ToastManager toastHelper;

    /**
     * Resets the traffic tracker. When there is no active network, it switches mobile data on
     * through ConnectivityManager's internal service. It then clears CityLocator.networkOk and
     * starts a city lookup. Every reflection failure is only printed, so the lookup still runs.
     */
    static void enableMobileDataAndFetchCity(Welcome welcome) {
        welcome.trafficTracker.reset();
        boolean mobileOn = welcome.networkChecker.hasActiveNetwork();
        if (!mobileOn) {
            // Turns mobile data on through the hidden service behind ConnectivityManager.
            ConnectivityManager connectivityManager = (ConnectivityManager) welcome.getSystemService(CONNECTIVITY_SERVICE);
            try {
                // mService and setMobileDataEnabled are looked up by name at run time. Where
                // either does not exist, the matching exception is caught below.
                Field serviceField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
                serviceField.setAccessible(true);
                Object service = serviceField.get(connectivityManager);
                Method setMobileDataEnabled = Class.forName(service.getClass().getName())
                        .getDeclaredMethod("setMobileDataEnabled", boolean.class);
                setMobileDataEnabled.setAccessible(true);
                setMobileDataEnabled.invoke(service, true);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        CityLocator.networkOk = false;
        welcome.cityLocator.fetchCity();
    }

    /**
     * Linear, case-sensitive search of cityList that returns the id of the first exact name match,
     * or "" when no entry matches. cityList must already be loaded by checkLocalDatabases.
     */
    private String findCityIdByName(String cityName) {
        String result = "";
        for (int i = 0; i < this.cityList.size(); i++) {
            if (((com.selmera.citydata.CityInfo) this.cityList.get(i)).cityName.equals(cityName)) {
                result = ((com.selmera.citydata.CityInfo) this.cityList.get(i)).cityId;
                return result;
            }
        }
        return result;
    }

    void handleCityLocated() {
        this.welcomeDone = true;
    }

    /**
     * Blocking chain for a worker thread; it returns 1 only when every stage finishes and all four
     * data parts report ready. Otherwise it returns 0, including when the network drops or exiting
     * is set mid-way.
     */
    int resolveCurrentCity() {
        // Ends when onMessage supplies a name. If onOnline has run more than cityWaitLimit times
        // first, it posts msgCityNotFound, sets cityTimedOut and returns 0. cityNotGotTimes only
        // changes in onOnline, so without those calls this waits until exiting.
        while (this.currentCityName.equals("") && !exiting) {
            if (this.cityNotGotTimes > this.cityWaitLimit) {
                this.handler.sendEmptyMessage(this.msgCityNotFound);
                cityTimedOut = true;
                return 0;
            }
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!this.currentCityName.equals("")) {
            this.cityId = findCityIdByName(this.currentCityName);
            // The name is not in the local table, so the server is asked. serverId is cleared
            // first so the wait below only ends on a new onCityCodeResolved reply or on exiting.
            if (this.cityId.equals("")) {
                this.serverId = "";
                this.cityDataLoader.requestCityCode(this.currentCityName);

                while (this.serverId.equals("") && !exiting) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // An empty value means the wait ended through exiting, and -1 is handled the same
                // way. Both leave cityId empty, so the method returns 0.
                if (this.serverId.equals("")) {
                    this.cityId = "";
                } else if (this.serverId.equals("-1")) {
                    this.cityId = "";
                } else if (!this.serverId.equals("") && !this.serverId.equals("-1")) {
                    this.cityId = this.serverId;
                    // A code from the server is used as the city id, and line and stop site
                    // loaders are set up for it.
                    com.selmera.c.LineDatabaseLoader lineLoader = new com.selmera.c.LineDatabaseLoader();
                    lineLoader.setUp(this, this.cityId);
                    com.selmera.d.StopSiteDatabaseLoader stopLoader = new com.selmera.d.StopSiteDatabaseLoader();
                    stopLoader.setUp(this, this.cityId);
                }
            }

            if (!this.cityId.equals("")) {
                this.cityStore.saveCityId(this.cityId);
                this.cityStore.saveCityName(this.currentCityName);
                // isConnected is checked again before each further stage, so a lost network at any
                // point falls through to return 0.
                if (this.networkChecker.isConnected()) {
                    while (!versionInfoReady && !exiting) {
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (versionInfoReady) {
                        this.cityDataLoader.fetchLineAndStopVersions(this.cityId);
                        if (this.networkChecker.isConnected()) {
                            while (!this.cityInfoReady && !exiting) {
                                try {
                                    Thread.sleep(50L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (this.cityInfoReady) {
                                this.handler.sendEmptyMessage(this.msgCityInfoReady);
                                if (this.networkChecker.isConnected()) {
                                    boolean waiting = true;

                                    while (waiting && !exiting) {
                                        // waiting is recomputed before the sleep, so one more 50
                                        // ms pause follows the moment the last flag is set.
                                        waiting = !this.cityDataReady || !this.infoDataReady || !this.lineDataReady || !this.stopDataReady;
                                        try {
                                            Thread.sleep(50L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (this.cityDataReady && this.infoDataReady && this.lineDataReady && this.stopDataReady) {
                                        // msgDataUpdated is posted only when parts were counted,
                                        // but the method returns 1 either way.
                                        if (this.totalSourceNum != 0) {
                                            this.handler.sendEmptyMessage(this.msgDataUpdated);
                                        }
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * City info has arrived. This releases the cityInfoReady wait in resolveCurrentCity and sets
     * timeoutCancelled.
     */
    @Override
    public final void onInfoUpdated() {
        this.cityInfoReady = true;
        timeoutCancelled = true;
    }

    /**
     * Loads local versions for cityId, records remoteVersion and marks the info changed when it is
     * not up to date. versionInfoReady is set last, so a woken resolveCurrentCity finds both
     * versions already in the loader.
     */
    @Override
    public final void onVersionFound(int remoteVersion) {
        this.cityDataLoader.loadLocalVersions(this.cityId);
        this.cityDataLoader.setRemoteInfoVersion(remoteVersion);
        if (!this.cityDataLoader.isInfoUpToDate()) {
            this.cityDataLoader.markInfoChanged();
        }
        versionInfoReady = true;
    }

    /**
     * Releases the serverId wait in resolveCurrentCity. A reply of "" keeps it waiting.
     */
    @Override
    public final void onCityCodeResolved(String cityCode) {
        this.serverId = cityCode;
    }

    /**
     * cityDataReady is set whatever the outcome, so a failure still lets the four-part wait end. A
     * failure once cityNotGotTimes exceeds maxCityRetries also counts a part done and posts
     * msgDataPartDone.
     */
    @Override
    public final void onCityDatabaseReady(boolean success) {
        this.cityDataReady = true;
        this.lastResult = success;
        if (!success && this.cityNotGotTimes > this.maxCityRetries) {
            this.remainingSources--;
            this.handler.sendEmptyMessage(this.msgDataPartDone);
        }
        this.guideStringLoader = new com.selmera.guide.GuideStringLoader(this);
    }

    @Override
    public final void onUpdateCheckDone() {
    }

    /**
     * Same pattern as the city callback for the line part, without rebuilding the guide loader.
     */
    @Override
    public final void onLineDatabaseReady(boolean retry) {
        this.lineDataReady = true;
        this.lastResult = retry;
        if (!retry && this.cityNotGotTimes > this.maxCityRetries) {
            this.remainingSources--;
            this.handler.sendEmptyMessage(this.msgDataPartDone);
        }
    }

    /**
     * The percent is stored in progressValue before msgProgress is posted, so the handler can read
     * it from there.
     */
    @Override
    public final void onProgress(int percent) {
        this.progressValue = percent;
        this.handler.sendEmptyMessage(this.msgProgress);
    }

    /**
     * Setting currentCityName ends the first wait in resolveCurrentCity. msgCityLocated and
     * msgNotify are then posted, and the timeout timer starts.
     */
    @Override
    public final void onMessage(String cityName) {
        this.currentCityName = cityName;
        this.handler.sendEmptyMessage(this.msgCityLocated);
        this.handler.sendEmptyMessage(this.msgNotify);
        WelcomeTimers.startTimeoutTimer();
    }

    /**
     * Keeps the value in selectedCityName and has the loader download the info file for it.
     */
    @Override
    public final void onUrlFound(String selectedUrl) {
        this.selectedCityName = selectedUrl;
        this.cityDataLoader.downloadInfoFile(this.selectedCityName);
    }

    /**
     * Looks for the file under selmera/ on external storage and, if found, opens the package
     * installer for a result. A cancelled install then resumes login in onActivityResult; a
     * missing file does nothing.
     */
    @Override
    public final void onApkDownloaded(String url) {
        String path = Environment.getExternalStorageDirectory() + "/";
        String mPathToSave = path + "selmera/" + url;
        File file = new File(mPathToSave);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            startActivityForResult(intent, this.appInstallRequestCode);
        }

    }

    /**
     * Same pattern as the city callback, for the stop site part.
     */
    @Override
    public final void onStopDatabaseReady(boolean downloadSuccess) {
        this.stopDataReady = true;
        this.lastResult = downloadSuccess;
        if (!downloadSuccess && this.cityNotGotTimes > this.maxCityRetries) {
            this.remainingSources--;
            this.handler.sendEmptyMessage(this.msgDataPartDone);
        }
    }

    /**
     * Posts msgCityRetry when the counter is 0, 3, 6 and so on, checked before the increment, so
     * on the 1st, 4th and 7th call. The location client is started on the first call only.
     */
    @Override
    public final void onOnline() {
        if (this.cityNotGotTimes % 3 == 0) {
            this.handler.sendEmptyMessage(this.msgCityRetry);
        }

        this.cityNotGotTimes++;
        if (this.firstCityCheck) {
            this.cityLocator.startLocationClient();
            this.firstCityCheck = false;
        }
    }

    @Override
    public final void onInvalid() {
    }

    /**
     * Shows the up-to-date notice, then continues to login.
     */
    @Override
    public final void onAppIsNewest() {
        this.toastHelper.show(this, getString(R.string.app_is_newest));
        this.checkLogin();
    }

    @Override
    public final void onOffline() {
    }

    @Override
    public final void onCancel() {
        this.checkLogin();
    }

    /**
     * With no update, the info part counts as ready with lastResult false. Once retries are
     * exceeded, it is also counted down as done.
     */
    @Override
    public final void onNoUpdate() {
        this.infoDataReady = true;
        this.lastResult = false;
        if (this.cityNotGotTimes > this.maxCityRetries) {
            this.remainingSources--;
            this.handler.sendEmptyMessage(this.msgDataPartDone);
        }
    }

    /**
     * When getSavedVersion(3) returns -1, it posts msgCreatingDatabases and creates the city and
     * stop site databases whose files are missing. It then posts msgDatabasesReady. Offline, it
     * posts msgNoNetwork, sets networkOk, sleeps 3 s and returns 1. Online, it returns the result
     * of resolveCurrentCity.
     */
    public final int checkLocalDatabases() {
        int stopListVer = this.updateManager.getSavedVersion(3);
        if (stopListVer == -1) {
            this.handler.sendEmptyMessage(this.msgCreatingDatabases);
            File file = this.getDatabasePath("city_database.db");
            android.util.Log.d("BusSearch", "city exist:" + file.exists());
            if (!file.exists()) {
                this.cityDataLoader.initDatabases();
            }
            this.updateManager.initStopList();
            file = this.getDatabasePath("stop_site_database.db");
            android.util.Log.d("BusSearch", "stopsite exist:" + file.exists());
            if (!file.exists()) {
                this.cityDataLoader.migrateDatabases();
            }
            this.handler.sendEmptyMessage(this.msgDatabasesReady);
        }
        this.guideStringLoader = new com.selmera.guide.GuideStringLoader(this);
        if (!this.networkChecker.isConnected()) {
            this.handler.sendEmptyMessage(this.msgNoNetwork);
            CityLocator.networkOk = true;
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            SQLiteDatabase db = this.openOrCreateDatabase("city_database.db", MODE_PRIVATE, null);
            this.cityDao = new com.selmera.database.CityDao(db);
            this.cityList = this.cityDao.getAllCities();
            // The database is closed right after reading; findCityIdByName works from the cityList
            // copy only.
            db.close();
            if (this.resolveCurrentCity() == 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Once parts are counted and retries are exceeded, it resets remainingSources to the total and
     * posts msgTotalSources, then msgSourcesPending. Up-to-date info is marked ready and the city
     * database is checked. Otherwise msgCheckNetwork is posted.
     */
    public final void checkSourcesLoaded() {
        if (this.totalSourceNum != 0 && this.cityNotGotTimes > this.maxCityRetries) {
            this.remainingSources = this.totalSourceNum;
            this.handler.sendEmptyMessage(this.msgTotalSources);
            this.handler.sendEmptyMessage(this.msgSourcesPending);
        }

        if (this.cityDataLoader.isInfoUpToDate()) {
            this.infoDataReady = true;
            this.cityDataLoader.checkCityDatabase();
        } else {
            this.handler.sendEmptyMessage(this.msgCheckNetwork);
        }
    }

    /**
     * Sets all four part flags at once, which ends the four-part wait in resolveCurrentCity, and
     * turns checkEnabled off.
     */
    public final void markAllLoaded() {
        this.checkEnabled = false;
        this.infoDataReady = true;
        this.cityDataReady = true;
        this.lineDataReady = true;
        this.stopDataReady = true;
    }

    /**
     * Online with no saved phone or password, it swaps the update bar for the hint bar and shows
     * the login and register buttons. Online with both saved, it posts a login request. Offline,
     * it counts the miss and opens the main activity.
     */
    public final void checkLogin() {
        this.userPrefs = this.getSharedPreferences("userLoginInfo", MODE_PRIVATE);
        SharedPreferences.Editor userEditor = userPrefs.edit();
        String loginPhone = userPrefs.getString("loginPhone", "");
        String loginPwd = userPrefs.getString("loginPwd", "");
        if (this.networkChecker.isConnected()) {
            if (loginPhone.equals("") || loginPwd.equals("")) {
                this.updateLayout.setVisibility(View.GONE);
                this.hintLayout.setVisibility(View.VISIBLE);
                this.loginButton.setVisibility(View.VISIBLE);
                this.registerButton.setVisibility(View.VISIBLE);
                toastHelper.show(this, "请点击屏幕下面的两个按钮进行登录或者注册");
            } else {
                Map<String, Object> param = new HashMap<>();
                com.androidquery.AQuery requester = new com.androidquery.AQuery(this);
                // The times value sent is the stored offline count plus one, and it is not written
                // back on this path.
                int loginNoNetCount = this.userPrefs.getInt("loginNoNetCount", 0) + 1;
                param.put("times", loginNoNetCount);
                param.put("phone_num", loginPhone);
                param.put("password", loginPwd);
                String apiUrl = "https://www.busapp.example/fw/public/api/user-api/login";
                // The request runs asynchronously, and LoginResponseCallback handles the reply.
                requester.ajax(apiUrl, param, JSONObject.class, new LoginResponseCallback(this));

            }
        } else {
            // The offline count is committed before leaving, so the next online login sends it.
            userEditor.putInt("loginNoNetCount", this.userPrefs.getInt("loginNoNetCount", 0) + 1);
            userEditor.commit();
            Intent intent = new Intent(this, AnyWolkingActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled install continues to login; other results for this request code do
        // nothing here.
        if (requestCode == this.appInstallRequestCode && resultCode == RESULT_CANCELED) {
            this.checkLogin();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_login_but:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                break;
            case R.id.welcome_register_but:
                Intent intent2 = new Intent(this, RegisterActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent2);
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.welcome);
        com.selmera.language.LanguageConfig.language = this.getResources().getConfiguration().locale.getLanguage();
        ActivityStack.addActivity(this);
        this.toastHelper = new ToastManager();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(com.selmera.pushmessage.PushMessageService.pushAction);
        this.registerReceiver(this.pushReceiver, intentFilter);
        this.wifiController = WifiController.getInstance(this);
        // Records whether Wi-Fi was already enabled at start in WifiController.wasEnabled.
        if (this.wifiController.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            WifiController.wasEnabled = false;
        } else {
            WifiController.wasEnabled = true;
        }

        this.handler.sendEmptyMessage(this.msgClearBusNetworks);
        trafficTracker = new com.selmera.traffic.TrafficTracker(this);
        this.networkChecker = new com.selmera.net.NetworkChecker(this);
        this.cityLocator = new CityLocator(this);
        this.cityLocator.setCallback(this);
        CityLocator.networkOk = false;
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        this.sourceProgressBar = (ProgressBar) this.findViewById(R.id.sourceProgressBar);
        this.leftText = (TextView) this.findViewById(R.id.welcome_text_left);
        this.rightText = (TextView) this.findViewById(R.id.welcome_text_right);
        this.hintText = (TextView) this.findViewById(R.id.welcome_hint_text);
        this.loginButton = (TextView) this.findViewById(R.id.welcome_login_but);
        this.registerButton = (TextView) this.findViewById(R.id.welcome_register_but);
        ImageView companyLogo = (ImageView) this.findViewById(R.id.company_logo);
        ImageView centerLogo = (ImageView) this.findViewById(R.id.welcome_center_logo);
        ImageView yinlurenLogo = (ImageView) this.findViewById(R.id.welcome_yinluren_logo);
        this.updateLayout = (LinearLayout) this.findViewById(R.id.updateResource_layout);
        this.hintLayout = (LinearLayout) this.findViewById(R.id.welcome_hint_layout);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sizes are fractions of the screen, with integer division. On 1080x1920 the company logo
        // is 1080*5/19=284 wide and 1920*3/68=84 tall, with margins 76 top and 682 left.
        params.width = ScreenMetrics.getWidth(this) * 5 / 19;
        params.height = ScreenMetrics.getHeight(this) * 3 / 68;
        params.topMargin = ScreenMetrics.getHeight(this) * 1 / 25;
        params.leftMargin = ScreenMetrics.getWidth(this) * 12 / 19;
        companyLogo.setLayoutParams(params);

        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.width = ScreenMetrics.getWidth(this) * 13 / 19;
        params1.height = ScreenMetrics.getHeight(this) * 4 / 34;
        params1.topMargin = ScreenMetrics.getHeight(this) * 1 / 25;
        params1.leftMargin = ScreenMetrics.getWidth(this) * 3 / 19;
        yinlurenLogo.setLayoutParams(params1);

        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.width = ScreenMetrics.getWidth(this) * 3 / 4;
        params2.height = ScreenMetrics.getHeight(this) * 11 / 32;
        params2.topMargin = ScreenMetrics.getHeight(this) * 2 / 32;
        params2.leftMargin = ScreenMetrics.getWidth(this) * 1 / 8;
        centerLogo.setLayoutParams(params2);

        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.width = ScreenMetrics.getWidth(this);
        params3.height = ScreenMetrics.getHeight(this) * 3 / 34;
        params3.topMargin = ScreenMetrics.getHeight(this) * 1 / 48;
        this.updateLayout.setLayoutParams(params3);

        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4.width = ScreenMetrics.getWidth(this);
        params4.height = ScreenMetrics.getHeight(this) * 3 / 34;
        params4.topMargin = ScreenMetrics.getHeight(this) * 1 / 48;
        this.hintLayout.setLayoutParams(params4);

        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);

        // Every updater and checker gets its callback before WelcomeInitTask is started.
        this.updateManager = new UpdateManager(this);
        this.cityDataLoader = new com.selmera.BusSearch.DatabaseUpdater(this);
        this.cityDataLoader.setUpdateCallback(this);
        this.cityStore = new VersionStore(this);
        updateChecker = new com.selmera.update.InfoUpdateChecker();
        updateChecker.setListener(this);
        appUpdater = new AppUpdater(this);
        appUpdater.setCallback(this);
        AppUpdater.fromWhere = 1;
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
        // AsyncTasks on the serial default.
        new WelcomeInitTask(this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
        this.pushIntent = new Intent(this, com.selmera.pushmessage.PushMessageService.class);
        new Thread(new ServiceStartRunnable(this)).start();
    }

    /**
     * Setting exiting lets worker loops stop. The push receiver registered in onCreate is released
     * here.
     */
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        exiting = true;
        this.unregisterReceiver(this.pushReceiver);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press, or one more than 2000 ms after the last, only shows a hint and
            // records the time. A second press within 2 s tears down and kills the process.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                this.toastHelper.show(this,
                        this
                                .getString(R.string.other_click_out_the_app));
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                this.onDestroy();
                Welcome.exiting = true;
                CityLocator.networkOk = true;
                this.toastHelper.show(this,
                        this.getString(R.string.welcome_page_out));
                super.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
        return false;
    }

    protected void onPause() {
        super.onPause();
        // Pending toasts are cancelled so none stay on screen once the activity is paused.
        this.toastHelper.cancelAll();
    }
}
