/*
 * Fragment for searching bus lines or stops in a chosen city, switching between two modes held in
 * the static searchMode (50 for lines, 51 for stops). createView wires the views, starts location
 * lookup and background runnables, and many later state changes are posted to uiHandler as
 * numbered empty messages. The row lists lineHistory and stopHistory hold one string-keyed map per
 * row, filled either from the history DAOs or by keyword matching against lineRecords and
 * stopSites, which are loaded from per-city SQLite files. Tapping or searching a row stores its
 * position in selectedIndex, and the open methods pass that row's map values as intent extras. The
 * city choice is kept in shared preferences and in VersionStore, and a change reloads the data
 * through BusSearchTask.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmera.BusSearch.BusLineInfo;
import com.selmera.BusSearch.BusSearchCitySelect;
import com.selmera.BusSearch.CityLocator;
import com.selmera.BusSearch.ConnectionListener;
import com.selmera.BusSearch.CurrentLine;
import com.selmera.BusSearch.DatabaseUpdater;
import com.selmera.BusSearch.LineAndStop;
import com.selmera.BusSearch.LocationCallback;
import com.selmera.BusSearch.LocationHelper;
import com.selmera.BusSearch.RequestMode;
import com.selmera.BusSearch.UpdateCallback;
import com.selmera.citydata.CityInfo;
import com.selmera.database.CityDao;
import com.selmera.database.HistorySearchLineDao;
import com.selmera.database.HistoryStopSiteDao;
import com.selmera.database.LineDao;
import com.selmera.database.StopSiteDao;
import com.selmera.c.LineInfo;
import com.selmera.net.NetworkChecker;
import com.selmera.d.HistoryStopSite;
import com.selmera.travel.R;
import com.selmera.ui.ToastManager;
import com.selmera.ui.VersionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BusSearchFragment2
  extends CachedViewFragment
  implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ConnectionListener, LocationCallback, UpdateCallback
{
  /**
   * Static, so every instance shares it; loadCityList sets it, and the city lookup helpers iterate
   * it without a null check, so it must be loaded before they run.
   */
  public static List cityList;
  /**
   * Handler code for showing line mode; unlike the other message codes it is static.
   */
  static int lineModeMessage = 2;
  // 50 = search by line, 51 = search by stop
  public static int searchMode = 50;
  ProgressDialog progressDialog;
  private View contentView;
  TextView currentCityView;
  private LinearLayout lineSearchLayout;
  EditText lineSearchEdit;
  BusLineListAdapter lineAdapter;
  StopListAdapter stopAdapter;
  HistorySearchLineDao lineHistoryDao;
  HistoryStopSiteDao stopHistoryDao;
  private NetworkChecker connectivityChecker;
  private LocationHelper busLocator;
  VersionStore cityPrefs;
  ToastManager toastManager;
  private LinearLayout stopSearchLayout;
  EditText stopSearchEdit;
  private LinearLayout resultLayout;
  ListView lineListView;
  ListView stopListView;
  private TextView modeSwitchView;
  TextView historyTitleView;
  private Button lineSearchButton;
  private Button stopSearchButton;
  private CityDao cityDao;
  private StopSiteDao stopSiteDao;
  List stopSites;
  private LineDao lineDao;
  List lineRecords;
  /**
   * Row maps shown in the line list; null until createView creates the list, so any method that
   * clears, reads or adds to it must run after createView.
   */
  List lineHistory = null;
  List stopHistory = null;
  // Handler message codes
  int stopModeMessage = 3;
  int cityDbMessage = 4;
  int cityNameMessage = 5;
  int noCityMessage = 12;
  int noLocationMessage = 20;
  String cityId = "";
  String cityName = "";
  /**
   * Set by loadLineHistory and cleared by invalidateLineHistory; onItemLongClick allows deletion
   * only while it is true, and the line search button opens the detail only while it is false.
   */
  boolean lineHistoryValid = true;
  /**
   * Stop-list counterpart of lineHistoryValid, with the same effect on long press and on the stop
   * search button.
   */
  boolean stopHistoryValid = false;
  private boolean initialized = false;
  boolean historyEnabled = false;
  /**
   * Row position from a tap or an exact-text search; openLineDetail and openStopDetail index into
   * the current list with it, so it must be within that list's bounds.
   */
  int selectedIndex = -1;
  /**
   * Row position from a long press, kept separately so that the delete methods still see it after
   * the dialog closes.
   */
  int selectedHistoryIndex = -1;
  private String pendingKeyword = "";
  /**
   * The value -1.0 marks an unknown coordinate; onLocation overwrites both fields and the reset
   * helpers restore the marker.
   */
  double latitude = -1.0D;
  double longitude = -1.0D;
  int historyLimit = 5;
  private boolean searchReady = false;
  private boolean networkChanged = false;
  private boolean gpsChanged = false;
  private boolean serviceChanged = false;
  int timeoutMessage = 60;
  /**
   * Receives the numeric message codes sent throughout this class; what each code does is decided
   * in SearchBusHandler.
   */
  Handler uiHandler = new SearchBusHandler(this);
  /**
   * One listener object is passed for both the OK and the Cancel button of the delete-line dialog;
   * the next field does the same for stops.
   */
  DialogInterface.OnClickListener deleteLineListener = new DeleteLineDialogListener(this);
  DialogInterface.OnClickListener deleteStopListener = new DeleteStopDialogListener(this);
  Context context;
  private CityLocator locationProvider;
  private DatabaseUpdater dataLoader;

  /**
   * Leaves context, locationProvider and dataLoader null, so createView, refreshSearchState and
   * onOffline need an instance built with the Context constructor.
   */
  public BusSearchFragment2()
  {
  }

  /**
   * Registers this fragment as the callback for both CityLocator and DatabaseUpdater, so their
   * results arrive through the callback methods further down.
   */
  public BusSearchFragment2(Context paramContext)
  {
    this.context = paramContext;
    this.locationProvider = new CityLocator(paramContext);
    this.locationProvider.setCallback(this);
    this.dataLoader = new DatabaseUpdater(paramContext);
    this.dataLoader.setUpdateCallback(this);
  }

  /**
   * Static setters that take the instance let code outside this class change its fields.
   */
  static void enableHistory(BusSearchFragment2 fragment)
  {
    fragment.historyEnabled = true;
  }

  static void resetLatitude(BusSearchFragment2 fragment)
  {
    fragment.latitude = -1.0D;
  }

  static void resetLongitude(BusSearchFragment2 fragment)
  {
    fragment.longitude = -1.0D;
  }

  // Opens the live line view; needs a network connection and a known location.
  private void openLineDetail()
  {
    // BusLineTask starts on its own thread before any check, so it runs whether or not the
    // activity below is opened; when offline nothing else happens and no message is posted.
    new Thread(new BusLineTask(this)).start();
    if (this.connectivityChecker.isConnected()) {
      // Both coordinates must differ from the -1.0 marker; if either is still unknown,
      // noLocationMessage is posted instead of starting the activity.
      if ((this.latitude != -1.0D) && (this.longitude != -1.0D))
      {
        Intent localIntent = new Intent(this.context, CurrentLine.class);
        localIntent.putExtra("from_where", String.valueOf(RequestMode.MODE_STATION));
        // Every extra is read from the row at selectedIndex, so lineHistory must still hold that
        // row when this runs.
        localIntent.putExtra("city_name", (String)((Map)this.lineHistory.get(this.selectedIndex)).get("city_name"));
        localIntent.putExtra("city_id", (String)((Map)this.lineHistory.get(this.selectedIndex)).get("city_id"));
        localIntent.putExtra("line_name", (String)((Map)this.lineHistory.get(this.selectedIndex)).get("line_name"));
        localIntent.putExtra("forward_positive", (String)((Map)this.lineHistory.get(this.selectedIndex)).get("location_end_stop"));
        localIntent.putExtra("forward_nagative", (String)((Map)this.lineHistory.get(this.selectedIndex)).get("location_start_stop"));

        // Coordinates travel as strings, e.g. 31.5 becomes "31.5".
        localIntent.putExtra("latitute", String.valueOf(this.latitude));
        localIntent.putExtra("longitute", String.valueOf(this.longitude));

        localIntent.putExtra("one_way_fare", (String)((Map)this.lineHistory.get(this.selectedIndex)).get("one_way_fare"));

        localIntent.putExtra("positive_forward_run_time", (String)((Map)this.lineHistory.get(this.selectedIndex)).get("positive_forward_run_time"));
        localIntent.putExtra("nagative_forward_run_time", (String)((Map)this.lineHistory.get(this.selectedIndex)).get("nagative_forward_run_time"));

        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity already exists in the task, the
        // activities above it are closed.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(localIntent);
      }
      else
      {
        this.uiHandler.sendEmptyMessage(this.noLocationMessage);
      }
    }
  }

  private void openStopDetail()
  {
    // Starts StopSiteTask and opens LineAndStop for the row at selectedIndex in stopHistory;
    // unlike openLineDetail it checks neither the network nor the location.
    new Thread(new StopSiteTask(this)).start();
    Intent localIntent = new Intent(this.context, LineAndStop.class);
    localIntent.putExtra("from_where", String.valueOf(RequestMode.MODE_STATION));
    localIntent.putExtra("city_name", (String)((Map)this.stopHistory.get(this.selectedIndex)).get("city_name"));
    localIntent.putExtra("city_id", (String)((Map)this.stopHistory.get(this.selectedIndex)).get("city_id"));
    localIntent.putExtra("site_name", (String)((Map)this.stopHistory.get(this.selectedIndex)).get("stop_site_name"));
    localIntent.putExtra("all_line_name", (String)((Map)this.stopHistory.get(this.selectedIndex)).get("all_line_name"));

    localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(localIntent);
  }

  final void resetSearchView()
  {
    // Puts the screen back into line mode with the line search and line list visible, the stop
    // views gone and the search text cleared; while historyEnabled is false it only changes the
    // views and posts nothing.
    searchMode = 50;

    this.lineSearchLayout.setVisibility(View.VISIBLE);
    this.stopSearchLayout.setVisibility(View.GONE);

    this.resultLayout.setVisibility(View.VISIBLE);
    this.lineListView.setVisibility(View.VISIBLE);
    this.stopListView.setVisibility(View.GONE);

    this.lineSearchEdit.setText("");

    this.historyTitleView.setText(getString(R.string.search_bus_page_searched_line_follow));

    if (this.historyEnabled) {
      this.uiHandler.sendEmptyMessage(lineModeMessage);
    }
  }

  public static String getCityIdByName(String paramString)
  {
    // Linear scan by exact, case-sensitive name; the first match wins, and an unknown name gives
    // an empty string.
    for (int i = 0; i < cityList.size(); i++) {
      if (((CityInfo)cityList.get(i)).cityName.equals(paramString)) {
        return ((CityInfo)cityList.get(i)).cityId;
      }
    }
    return "";
  }

  // Adds the lines whose name contains the keyword to the line result list.
  static void searchLines(BusSearchFragment2 fragment, String keyword)
  {
    // Matches are appended to lineHistory, which this method does not clear, so earlier rows stay
    // in the list.
    for (int i = 0; i < fragment.lineRecords.size(); i++)
    {
      // String.contains is case-sensitive, and an empty keyword matches every line.
      if (((LineInfo)fragment.lineRecords.get(i)).lineName.contains(keyword))
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("line_name", ((LineInfo)fragment.lineRecords.get(i)).lineName);
        localHashMap.put("city_id", ((LineInfo)fragment.lineRecords.get(i)).cityId);
        localHashMap.put("city_name", getCityNameById(((LineInfo)fragment.lineRecords.get(i)).cityId));
        // stops are stored as "start,end"
        String[] arrayOfString = ((LineInfo)fragment.lineRecords.get(i)).terminalStop.split(",");
        // For example, "North Gate,Harbor" gives the start "North Gate" and the end "Harbor"; the
        // stored value must contain a comma, or index 1 is out of bounds.
        localHashMap.put("location_start_stop", arrayOfString[0]);
        localHashMap.put("location_end_stop", arrayOfString[1]);
        localHashMap.put("one_way_fare", ((LineInfo)fragment.lineRecords.get(i)).oneWayFare);
        localHashMap.put("positive_forward_run_time", ((LineInfo)fragment.lineRecords.get(i)).positiveForwardRunTime);
        localHashMap.put("nagative_forward_run_time", ((LineInfo)fragment.lineRecords.get(i)).negativeForwardRunTime);
        fragment.lineHistory.add(localHashMap);
      }
    }
  }

  static String getCityNameById(String paramString)
  {
    // equals is called on the argument, so the id must be non-null; an unknown id gives an empty
    // string.
    for (int i = 0; i < cityList.size(); i++) {
      if (paramString.equals(((CityInfo)cityList.get(i)).cityId)) {
        return ((CityInfo)cityList.get(i)).cityName;
      }
    }
    return "";
  }

  // Adds the stops whose name contains the keyword to the stop result list.
  static void searchStops(BusSearchFragment2 fragment, String keyword)
  {
    // Same rules as searchLines: a case-sensitive contains check, with results appended to
    // stopHistory without clearing it.
    for (int i = 0; i < fragment.stopSites.size(); i++)
    {
      if (((HistoryStopSite)fragment.stopSites.get(i)).stopSiteName.contains(keyword))
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("city_id", ((HistoryStopSite)fragment.stopSites.get(i)).cityId);
        localHashMap.put("city_name", getCityNameById(((HistoryStopSite)fragment.stopSites.get(i)).cityId));
        localHashMap.put("stop_site_name", ((HistoryStopSite)fragment.stopSites.get(i)).stopSiteName);
        localHashMap.put("all_line_name", ((HistoryStopSite)fragment.stopSites.get(i)).allLineName);
        fragment.stopHistory.add(localHashMap);
      }
    }
  }

  static void invalidateLineHistory(BusSearchFragment2 fragment)
  {
    // After this, long presses on the line list are ignored until loadLineHistory sets the flag
    // again.
    fragment.lineHistoryValid = false;
  }

  static void invalidateStopHistory(BusSearchFragment2 fragment)
  {
    fragment.stopHistoryValid = false;
  }

  public final String getSavedCityName()
  {
    String str = "";
    try
    {
      // Mode 0 opens the preferences file in private mode; any exception, such as one from a null
      // context, leaves the empty default.
      SharedPreferences localSharedPreferences = this.context.getSharedPreferences("your_city_message", 0);
      str = localSharedPreferences.getString("city_name", "");
    }
    catch (Exception localException) {}
    return str;
  }

  public final void reloadCityData()
  {
    // Starts BusSearchTask with an empty Integer array; onCitySelected and checkCityChanged reach
    // the same reload.
    new BusSearchTask(this).execute(new Integer[0]);
  }

  public final void bindLineSearchWatcher()
  {
    // Each call adds one more watcher, so calling this twice makes every text change handled
    // twice.
    this.lineSearchEdit.addTextChangedListener(new BusLineWatcher(this));
  }

  public final void bindStopSearchWatcher()
  {
    this.stopSearchEdit.addTextChangedListener(new StopWatcher(this));
  }

  public final void loadLineHistory()
  {
    // Clearing the list and setting lineHistoryValid first means that the rows built below can be
    // deleted by long press.
    this.lineHistory.clear();
    this.lineHistoryValid = true;

    this.historyTitleView.setVisibility(View.VISIBLE);
    this.historyTitleView.setText(getString(R.string.search_bus_page_searched_line_follow));

    List localList = this.lineHistoryDao.getAllHistory();
    if (localList != null)
    {
      // Reversed so that the DAO's last entry is shown first.
      Collections.reverse(localList);
      for (int i = 0; i < localList.size(); i++)
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("line_name", ((BusLineInfo)localList.get(i)).lineName);
        localHashMap.put("city_id", ((BusLineInfo)localList.get(i)).cityId);

        localHashMap.put("city_name", ((BusLineInfo)localList.get(i)).cityName);

        localHashMap.put("location_start_stop", ((BusLineInfo)localList.get(i)).locationStartStop);
        localHashMap.put("location_end_stop", ((BusLineInfo)localList.get(i)).locationEndStop);

        localHashMap.put("one_way_fare", ((BusLineInfo)localList.get(i)).oneWayFare);
        localHashMap.put("positive_forward_run_time", ((BusLineInfo)localList.get(i)).positiveForwardRunTime);
        localHashMap.put("nagative_forward_run_time", ((BusLineInfo)localList.get(i)).negativeForwardRunTime);

        this.lineHistory.add(localHashMap);
      }
    }
    // A new adapter is set on every reload instead of notifying the old one.
    this.lineAdapter = new BusLineListAdapter(this);
    this.lineListView.setAdapter(this.lineAdapter);
    // Message 15 is posted only when historyEnabled is true, whereas loadStopHistory posts 16
    // every time.
    if (this.historyEnabled) {
      this.uiHandler.sendEmptyMessage(15);
    }
  }

  public final void loadStopHistory()
  {
    this.stopHistory.clear();
    this.stopHistoryValid = true;

    this.historyTitleView.setVisibility(View.VISIBLE);
    this.historyTitleView.setText(getString(R.string.search_bus_page_searched_stop_follow));

    List localList = this.stopHistoryDao.getAllHistoryStopSites();
    if (localList != null)
    {
      Collections.reverse(localList);
      for (int i = 0; i < localList.size(); i++)
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("city_id", ((HistoryStopSite)localList.get(i)).cityId);
        // City names are looked up by id in cityList, so cityList must be loaded before stop
        // history is built.
        localHashMap.put("city_name", getCityNameById(((HistoryStopSite)localList.get(i)).cityId));
        localHashMap.put("stop_site_name", ((HistoryStopSite)localList.get(i)).stopSiteName);
        localHashMap.put("all_line_name", ((HistoryStopSite)localList.get(i)).allLineName);
        this.stopHistory.add(localHashMap);
      }
    }
    this.stopAdapter = new StopListAdapter(this);
    this.stopListView.setAdapter(this.stopAdapter);

    this.uiHandler.sendEmptyMessage(16);
  }

  public final void loadCityList()
  {
    // openOrCreateDatabase creates the file if it is absent; cityDbMessage is posted after the
    // list is assigned and before the database is closed.
    SQLiteDatabase localSQLiteDatabase = this.context.openOrCreateDatabase("city_database.db", 0, null);
    this.cityDao = new CityDao(localSQLiteDatabase);

    cityList = this.cityDao.getAllCities();

    this.uiHandler.sendEmptyMessage(this.cityDbMessage);
    localSQLiteDatabase.close();
  }

  public final void loadStopSiteDatabase()
  {
    // The file name comes from cityId, lower-cased and with one leading '0' removed, e.g. "0ABC"
    // gives "abc_stop_site_database.db" and "X12" gives "x12_stop_site_database.db".
    SQLiteDatabase localSQLiteDatabase = this.context.openOrCreateDatabase(this.cityId.startsWith("0") ? this.cityId.toLowerCase().substring(1) + "_stop_site_database.db" : this.cityId.toLowerCase() + "_stop_site_database.db", 0, null);

    this.stopSiteDao = new StopSiteDao(localSQLiteDatabase);

    this.stopSites = this.stopSiteDao.queryStopSites();
    localSQLiteDatabase.close();
  }

  public final void loadLineDatabase()
  {
    // Same naming rule with the suffix "_line_database.db"; all lines are read into lineRecords
    // before the database is closed.
    SQLiteDatabase localSQLiteDatabase = this.context.openOrCreateDatabase(this.cityId.startsWith("0") ? this.cityId.toLowerCase().substring(1) + "_line_database.db" : this.cityId.toLowerCase() + "_line_database.db", 0, null);

    this.lineDao = new LineDao(localSQLiteDatabase);

    this.lineRecords = this.lineDao.getAllLines();
    localSQLiteDatabase.close();
  }

  public final void bindCitySelectListener()
  {
    this.currentCityView.setOnClickListener(new OpenCitySelectListener(this));
  }

  public final void deleteSelectedLineHistory()
  {
    // Removes the long-pressed row's city id and line name from the stored history; the handler
    // gets the result only when it is 9 or 10, and any other value posts nothing.
    int i = this.lineHistoryDao.removeHistory((String)((Map)this.lineHistory.get(this.selectedHistoryIndex)).get("city_id"), (String)((Map)this.lineHistory.get(this.selectedHistoryIndex)).get("line_name"));
    if (i == 9) {
      this.uiHandler.sendEmptyMessage(9);
    } else if (i == 10) {
      this.uiHandler.sendEmptyMessage(10);
    }
  }

  public final void deleteSelectedStopHistory()
  {
    // Stop counterpart, which passes on only the results 13 and 14.
    int i = this.stopHistoryDao.removeHistoryStopSite((String)((Map)this.stopHistory.get(this.selectedHistoryIndex)).get("city_id"), (String)((Map)this.stopHistory.get(this.selectedHistoryIndex)).get("stop_site_name"));
    if (i == 13) {
      this.uiHandler.sendEmptyMessage(13);
    } else if (i == 14) {
      this.uiHandler.sendEmptyMessage(14);
    }
  }

  public final void refreshSearchState()
  {
    // Resets the static CityLocator flag before location lookup restarts.
    CityLocator.networkOk = false;
    this.locationProvider.startLocating();
    // cityNameMessage is posted only when both the saved name and the VersionStore city id are
    // non-empty, otherwise noCityMessage is posted; message 15 or 16 then follows, depending on
    // the mode.
    if ((!getSavedCityName().equals("")) && (!this.cityPrefs.getCityId().equals("")))
    {
      this.uiHandler.sendEmptyMessage(this.cityNameMessage);
    }
    else
    {
      this.uiHandler.sendEmptyMessage(this.noCityMessage);
    }
    if (searchMode == 50) {
      this.uiHandler.sendEmptyMessage(15);
    } else {
      this.uiHandler.sendEmptyMessage(16);
    }
  }

  public final void onCitySelected()
  {
    // SearchBusDelayRunnable starts on its own thread whether or not a city was picked.
    new Thread(new SearchBusDelayRunnable(this)).start();
    if (BusSearchCitySelect.citySelected)
    {
      // BusSearchCitySelect.selectedIndex must be a valid position in cityList.
      this.cityId = String.valueOf(((CityInfo)cityList.get(BusSearchCitySelect.selectedIndex)).cityId);

      String str = this.cityName;
      this.cityName = ((CityInfo)cityList.get(BusSearchCitySelect.selectedIndex)).cityName;
      // Preferences and data are refreshed only when the picked name differs from the current one,
      // so picking the same city again skips the reload.
      if (!str.equals(this.cityName))
      {
        this.cityPrefs.saveCityId(this.cityId);
        this.cityPrefs.saveCityName(this.cityName);

        this.currentCityView.setText(getString(R.string.search_bus_page_current_city_0) + this.cityPrefs.getCityName() + getString(R.string.search_bus_page_current_city_1));

        new BusSearchTask(this).execute(new Integer[0]);
      }
      // Clearing the static flag makes further calls do nothing until another city is picked.
      BusSearchCitySelect.citySelected = false;
    }
  }

  public final void checkCityChanged()
  {
    // A changed name triggers a reload only once historyEnabled is true; cityId is then looked up
    // by the preference name, so a name missing from cityList gives an empty id.
    if (!getSavedCityName().equals(this.cityName)) {
      if (this.historyEnabled)
      {
        this.currentCityView.setText(getString(R.string.search_bus_page_current_city_0) + this.cityPrefs.getCityName() + getString(R.string.search_bus_page_current_city_1));

        this.cityName = getSavedCityName();
        this.cityId = getCityIdByName(this.cityName);

        reloadCityData();
      }
    }
  }

  public final void hideDialogs()
  {
    this.toastManager.cancelAll();
  }

  /**
   * Most callback methods in this class only store a flag or a value, or do nothing; onOffline is
   * the one that waits and may post a message.
   */
  @Override
  public final void onInfoUpdated()
  {
    this.searchReady = true;
  }

  @Override
  public final void onLocation(double latitude, double longitude)
  {
    // Values are stored as given, including -1.0, which openLineDetail treats as unknown.
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public final void onCityCodeResolved(String cityCode)
  {
  }

  @Override
  public final void onCityDatabaseReady(boolean succeeded)
  {
    this.networkChanged = true;
  }

  @Override
  public final void onUpdateCheckDone()
  {
  }

  @Override
  public final void onProgress(int percent)
  {
  }

  @Override
  public final void onMessage(String msg)
  {
    this.pendingKeyword = msg;
  }

  @Override
  public final void onLineDatabaseReady(boolean succeeded)
  {
    this.gpsChanged = true;
  }

  @Override
  public final View createView(LayoutInflater inflater, ViewGroup container)
  {
    // Called only when the base class has no cached root view, so the setup below runs on each
    // such build.
    this.contentView = inflater.inflate(R.layout.fragment_bus_search1, container, false);
    this.toastManager = new ToastManager();

    this.currentCityView = ((TextView)this.contentView.findViewById(R.id.bussearch2));

    this.lineSearchLayout = ((LinearLayout)this.contentView.findViewById(R.id.bussearch3));
    this.lineSearchEdit = ((EditText)this.contentView.findViewById(R.id.bussearch4));

    this.stopSearchLayout = ((LinearLayout)this.contentView.findViewById(R.id.bussearch6));

    this.stopSearchEdit = ((EditText)this.contentView.findViewById(R.id.bussearch7));

    this.resultLayout = ((LinearLayout)this.contentView.findViewById(R.id.bussearch9));
    this.lineListView = ((ListView)this.contentView.findViewById(R.id.bussearch10));

    this.modeSwitchView = ((TextView)this.contentView.findViewById(R.id.modeswitch));

    this.modeSwitchView.setText(getString(R.string.search_bus_page_current_line_serach_mode));

    this.historyTitleView = ((TextView)this.contentView.findViewById(R.id.bussearch14));
    this.stopListView = ((ListView)this.contentView.findViewById(R.id.bussearch11));

    this.lineSearchButton = ((Button)this.contentView.findViewById(R.id.bus_search_byline));
    this.lineSearchButton.setOnClickListener(this);

    this.stopSearchButton = ((Button)this.contentView.findViewById(R.id.bus_search_bystation));
    this.stopSearchButton.setOnClickListener(this);

    // The row lists are created here, so methods that use them must not run before createView.
    this.lineHistory = new ArrayList();
    this.stopHistory = new ArrayList();

    // Starts the screen in line mode.
    resetSearchView();

    this.lineSearchEdit.setOnClickListener(this);
    this.stopSearchEdit.setOnClickListener(this);

    this.lineSearchEdit.setOnFocusChangeListener(this);
    this.stopSearchEdit.setOnFocusChangeListener(this);

    this.lineListView.setOnItemClickListener(this);
    this.stopListView.setOnItemClickListener(this);
    this.lineListView.setOnItemLongClickListener(this);
    this.stopListView.setOnItemLongClickListener(this);

    this.modeSwitchView.setOnClickListener(this);

    this.busLocator = new LocationHelper(this.context);
    this.busLocator.setCallback(this);

    // Location lookup begins as soon as the view is built.
    this.busLocator.startLocating();

    this.lineHistoryDao = new HistorySearchLineDao(this.context);
    this.stopHistoryDao = new HistoryStopSiteDao(this.context);

    this.connectivityChecker = new NetworkChecker(this.context);

    // This runnable and RefreshTask run on their own threads, and the view is returned without
    // waiting for either.
    new Thread(new DatabaseInitRunnable(this)).start();

    this.cityPrefs = new VersionStore(this.context);

    new Thread(new RefreshTask(this)).start();

    return this.contentView;
  }

  @Override
  public final void onStopDatabaseReady(boolean succeeded)
  {
    this.serviceChanged = true;
  }

  @Override
  public final void onOnline()
  {
  }

  @Override
  public final void onOffline()
  {
    try
    {
      // Blocks the calling thread for three seconds before rechecking; message 17 is posted only
      // if CityLocator still reports no network, and an interrupt prints the stack trace and posts
      // nothing.
      Thread.sleep(3000L);
      if (!this.locationProvider.checkNetwork()) {
        this.uiHandler.sendEmptyMessage(17);
      }
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
  }

  @Override
  public final void onNoUpdate()
  {
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.modeswitch:
    {
      // From line mode, switch to stop mode and post stopModeMessage; from stop mode, return
      // through resetSearchView.
      if (searchMode == 50)
      {
        searchMode = 51;
        this.modeSwitchView.setText(getString(R.string.search_bus_page_current_stop_serach_mode));

        this.lineSearchLayout.setVisibility(View.GONE);
        this.stopSearchLayout.setVisibility(View.VISIBLE);

        this.resultLayout.setVisibility(View.VISIBLE);
        this.lineListView.setVisibility(View.GONE);
        this.stopListView.setVisibility(View.VISIBLE);

        this.stopSearchEdit.setText("");

        this.historyTitleView.setText(getString(R.string.search_bus_page_searched_stop_follow));

        this.uiHandler.sendEmptyMessage(this.stopModeMessage);
        break;
      }
      searchMode = 50;
      this.modeSwitchView.setText(getString(R.string.search_bus_page_current_line_serach_mode));

      resetSearchView();
      break;
    }
    case R.id.bus_search_byline:
    {
      // Empty input posts message 18; otherwise the first row whose line_name equals the trimmed
      // text is selected, e.g. with rows "1" and "10" and the input "10" the loop stops at i = 1.
      String str1 = this.lineSearchEdit.getText().toString().trim();
      if (str1.equals(""))
      {
        this.uiHandler.sendEmptyMessage(18);
        break;
      }
      int i = 0;
      while (i < this.lineHistory.size())
      {
        if (!str1.equals((String)((Map)this.lineHistory.get(i)).get("line_name")))
        {
          i++;
          continue;
        }
        this.selectedIndex = i;
        // The detail view opens from the button only while lineHistoryValid is false; otherwise
        // only selectedIndex is set.
        if (!this.lineHistoryValid) {
          openLineDetail();
        }
        break;
      }
      // i reaches the list size only when no row matched, including when the list is empty, and
      // then the not-found toast is shown.
      if (i >= this.lineHistory.size()) {
        this.toastManager.show(this.context, getString(R.string.search_bus_page_there_no_line_you_search));
      }
      break;
    }
    case R.id.bus_search_bystation:
    {
      // Same flow for stops, with message 19, the stop_site_name key and stopHistoryValid.
      String str2 = this.stopSearchEdit.getText().toString().trim();
      if (str2.equals(""))
      {
        this.uiHandler.sendEmptyMessage(19);
        break;
      }
      int i = 0;
      while (i < this.stopHistory.size())
      {
        if (!str2.equals((String)((Map)this.stopHistory.get(i)).get("stop_site_name")))
        {
          i++;
          continue;
        }
        this.selectedIndex = i;
        if (!this.stopHistoryValid) {
          openStopDetail();
        }
        break;
      }
      if (i >= this.stopHistory.size()) {
        this.toastManager.show(this.context, getString(R.string.search_bus_page_there_no_stop_you_search));
      }
      break;
    }
    default:
      break;
    }
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean) {
      paramView.getId();
    }
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position is stored first because both open methods read selectedIndex, and the list's
    // view id decides which of them runs.
    this.selectedIndex = paramInt;
    switch (paramAdapterView.getId())
    {
    case R.id.bussearch10:
      openLineDetail();
      break;
    case R.id.bussearch11:
      openStopDetail();
      break;
    default:
      break;
    }
  }

  /**
   * A long press on a history row offers to delete that row from the history.
   */
  @Override
  public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Only the bussearch10 list counts as lines; every other list id is handled as stops.
    boolean lines = paramAdapterView.getId() == R.id.bussearch10;
    // Returning false when the matching history flag is cleared leaves the long press unhandled,
    // so no dialog appears.
    if (lines ? !this.lineHistoryValid : !this.stopHistoryValid) {
      return false;
    }
    // Kept for the delete methods, which run from the dialog listeners after this method has
    // returned.
    this.selectedHistoryIndex = paramInt;
    new AlertDialog.Builder(this.context).setMessage(getString(lines ? R.string.search_bus_page_delete_line_prompt : R.string.search_bus_page_delete_stop_prompt))
        .setPositiveButton(getString(R.string.button_text_ok), lines ? this.deleteLineListener : this.deleteStopListener)
        .setNegativeButton(getString(R.string.button_text_cancel), lines ? this.deleteLineListener : this.deleteStopListener).show();
    return true;
  }
}
