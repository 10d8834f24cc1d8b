/*
 * Manages the user's list of appointed bus lines for one city. onCreate reads the saved city and
 * the appoint switch from VersionStore and then loads data on a background thread. The city table
 * fills the static cityList, and the city's own line database fills cityLines. lineMaps is the
 * single list behind lineListView: refreshLineList fills it from the appointed lines, and
 * addMatchingCityLines appends matching city lines. lineSelectMode decides whether a tapped row is
 * appointed or marked for deletion. Each DAO result is sent to uiHandler as a message code, and
 * choices made in BusAppointCitySelect and BusAppointDelete come back through their static flags,
 * which onRestart reads and clears.
 */
package com.selmera.busappoint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmera.BusSearch.DatabaseUpdater;
import com.selmera.citydata.CityInfo;
import com.selmera.database.AppointLineDao;
import com.selmera.database.CityDao;
import com.selmera.database.LineDao;
import com.selmera.c.LineInfo;
import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.AlertDialogBuilder;
import com.selmera.ui.ToastManager;
import com.selmera.ui.VersionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusAppointActivity extends Activity
  implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, CityNameCallback
{
  /**
   * AppointLineDao.insertLine and deleteLine return these same numbers, and the result is
   * forwarded unchanged as the handler message. The code 6 is handled the same way but has no
   * named constant.
   */
  private static final int MSG_DELETE_FAILED = 10;
  private static final int MSG_DELETE_SUCCEEDED = 9;
  private static final int MSG_APPOINT_FAILED = 8;
  private static final int MSG_APPOINT_SUCCEEDED = 7;
  /**
   * Shared static list that loadCityDatabase replaces as a whole; the lookups below and onRestart
   * index into it, so it must be loaded before any of them run.
   */
  public static List cityList;
  public static String TAG = "BusAppointActivity";
  VoiceCityRecognizer cityRecognizer;
  private LinearLayout appointSection;
  VersionStore settings;
  Button backButton;
  private TextView appointSwitchText;
  TextView currentCityText;
  ListView lineListView;
  private LinearLayout citySection;
  private LinearLayout deleteSection;
  ToastManager toastManager;
  DialogInterface.OnClickListener dialogListener;
  EditText lineSearchInput;
  private LinearLayout lineSection;
  private LinearLayout searchResultSection;
  /**
   * Each entry is a map with the keys line_name, city_id and city_name. Both selectedLineIndex and
   * deleteLineIndex are positions in this list.
   */
  List lineMaps = null;
  private TextView lineListHeader;
  private Button settingButton;
  private EditText stopSearchInput;
  private Button lineSearchButton;
  private Button appointButton;
  /**
   * Set just before submitSelectedLine reads it. The value -1 means no row has been picked.
   */
  private int selectedLineIndex = -1;
  /**
   * Recorded in onItemClick and read in onRestart once the delete screen has confirmed.
   */
  int deleteLineIndex = -1;
  private DatabaseUpdater databaseUpdater;
  private TextView titleText;
  Handler uiHandler;
  BusLineAdapter lineAdapter;
  private com.selmera.database.LineDao lineDao;
  List cityLines;
  /**
   * When true, the list shows appointed lines and a tap opens the delete confirmation. When false,
   * a tap appoints the tapped line.
   */
  boolean lineSelectMode = true;
  View busAppointView;
  /**
   * Values stored in viewState by the panel switchers. stateSwitchOn (4), stateSwitchOff (5) and
   * msgNoCity (12) are also sent as handler message codes.
   */
  private int stateNone = -1;
  int stateSearch = 0;
  int stateLines = 1;
  private int stateSelect = 2;
  private int stateAppoint = 3;
  int stateSwitchOn = 4;
  int stateSwitchOff = 5;
  private int viewState = this.stateNone;
  boolean recordPosition = false;
  int lastPosition = -1;
  int msgNoCity = 12;
  String cityId = "";
  String cityName = "";
  ProgressDialog progressDialog;
  private com.selmera.database.AppointLineDao appointDao;

  public BusAppointActivity()
  {
    this.uiHandler = new BusAppointHandler(this);
    this.dialogListener = new BusAppointDialogListener(this);
  }

  /**
   * Linear scan that returns the first match, or "" when no city has that name.
   */
  public static String getCityIdByName(String name)
  {
    for (int i = 0; i < cityList.size(); i++)
      if (((CityInfo)cityList.get(i)).cityName.equals(name))
        return ((CityInfo)cityList.get(i)).cityId;
    return "";
  }

  /**
   * Compares as id.equals(...), so id must not be null; returns "" when nothing matches.
   */
  static String getCityNameById(String id)
  {
    for (int i = 0; i < cityList.size(); i++)
      if (id.equals(((CityInfo)cityList.get(i)).cityId))
        return ((CityInfo)cityList.get(i)).cityName;
    return "";
  }

  // Adds every line of the current city whose name contains the given text to the line list
  static void addMatchingCityLines(BusAppointActivity activity, String text)
  {
    // Entries are appended without clearing lineMaps first, so the caller decides whether earlier
    // entries stay. The city name is looked up from cityList through each line's cityId.
    for (int i = 0; i < activity.cityLines.size(); i++)
      if (((LineInfo)activity.cityLines.get(i)).lineName.contains(text))
      {
        Map lineMap = new HashMap();
        lineMap.put("line_name", ((LineInfo)activity.cityLines.get(i)).lineName);
        lineMap.put("city_id", ((LineInfo)activity.cityLines.get(i)).cityId);
        lineMap.put("city_name", getCityNameById(((LineInfo)activity.cityLines.get(i)).cityId));
        activity.lineMaps.add(lineMap);
      }
  }

  /**
   * If the count query returns no row, count stays -1 and the method returns false. With 3 lines
   * already stored it returns true, so at most 3 appointments are accepted through this check.
   */
  private boolean isAppointLimitReached()
  {
    Cursor cursor = this.appointDao.queryCount();
    int count = -1;
    if (cursor.moveToNext())
      count = cursor.getInt(0);
    cursor.close();
    return count >= 3;
  }

  private void submitSelectedLine()
  {
    // Builds the record from the lineMaps entry at selectedLineIndex, so that index must be valid.
    AppointBusLine appointBusLine = new AppointBusLine(null, (String)((Map)this.lineMaps.get(this.selectedLineIndex)).get("city_id"), (String)((Map)this.lineMaps.get(this.selectedLineIndex)).get("city_name"), (String)((Map)this.lineMaps.get(this.selectedLineIndex)).get("line_name"));
    // Any result other than 6, 7 or 8 sends no message.
    int result = this.appointDao.insertLine(appointBusLine);
    if (result == MSG_APPOINT_SUCCEEDED)
    {
      this.uiHandler.sendEmptyMessage(MSG_APPOINT_SUCCEEDED);
    }
    else if (result == 6)
    {
      this.uiHandler.sendEmptyMessage(6);
    }
    else if (result == MSG_APPOINT_FAILED)
    {
      this.uiHandler.sendEmptyMessage(MSG_APPOINT_FAILED);
    }
  }

  /**
   * Hides the city and line panels and shows the result and appointment panels.
   */
  private void showSearchResults()
  {
    this.viewState = this.stateLines;
    this.citySection.setVisibility(View.GONE);
    this.lineSection.setVisibility(View.GONE);
    this.searchResultSection.setVisibility(View.VISIBLE);
    this.appointSection.setVisibility(View.VISIBLE);
  }

  /**
   * Unlike showSearchResults, this leaves citySection as it is.
   */
  private void showLineListView()
  {
    this.viewState = this.stateSearch;
    this.lineSection.setVisibility(View.VISIBLE);
    this.searchResultSection.setVisibility(View.GONE);
    this.appointSection.setVisibility(View.VISIBLE);
  }

  static void clearLineSelectMode(BusAppointActivity activity)
  {
    activity.lineSelectMode = false;
  }

  public final void clearSearch()
  {
    this.lineSearchInput.setText("");
    this.lineSearchInput.clearFocus();
  }

  public final void checkCityConfigured()
  {
    // If either the saved name or the saved id is empty, message 12 is sent; otherwise message 5
    // is sent.
    if ((this.settings.getCityName().equals("")) || (this.settings.getCityId().equals("")))
      this.uiHandler.sendEmptyMessage(this.msgNoCity);
    else
      this.uiHandler.sendEmptyMessage(this.stateSwitchOff);
  }

  public final void startLoadLinesTask()
  {
    new PrepareDataTask(this).execute(new Integer[0]);
  }

  public final void addSearchWatcher()
  {
    this.lineSearchInput.addTextChangedListener(new SearchTextWatcher(this));
  }

  /**
   * Example: cityId "0571" becomes "571_line_database.db", and "ABC" becomes
   * "abc_line_database.db". Only one leading zero is dropped.
   */
  public final void loadLineDatabase()
  {
    String databaseName;
    if (this.cityId.startsWith("0"))
      databaseName = this.cityId.toLowerCase().substring(1) + "_line_database.db";
    else
      databaseName = this.cityId.toLowerCase() + "_line_database.db";
    SQLiteDatabase database = this.openOrCreateDatabase(databaseName, 0, null);
    this.lineDao = new LineDao(database);
    // cityLines is filled before the database is closed; after this point only that list is read.
    this.cityLines = this.lineDao.getAllLines();
    database.close();
  }

  public final void loadCityDatabase()
  {
    SQLiteDatabase database = openOrCreateDatabase("city_database.db", 0, null);
    cityList = new CityDao(database).getAllCities();
    // The message is posted after cityList has been assigned, so the handler finds the list
    // already filled.
    this.uiHandler.sendEmptyMessage(this.stateSwitchOn);
    database.close();
  }

  public final void setupCitySelectListener()
  {
    this.currentCityText.setOnClickListener(new OpenCitySelectListener(this));
  }

  public final void showSearchPanel()
  {
    this.viewState = this.stateNone;
    this.lineSection.setVisibility(View.VISIBLE);
  }

  public final void submitAppointment()
  {
    // Appoints the typed line name under the current city, not a row from lineMaps.
    AppointBusLine appointBusLine = new AppointBusLine(null, this.cityId, this.cityName, this.lineSearchInput.getText().toString().trim());
    int result = this.appointDao.insertLine(appointBusLine);
    if (result == MSG_APPOINT_SUCCEEDED)
    {
      this.uiHandler.sendEmptyMessage(MSG_APPOINT_SUCCEEDED);
    }
    else if (result == 6)
    {
      this.uiHandler.sendEmptyMessage(6);
    }
    else if (result == MSG_APPOINT_FAILED)
    {
      this.uiHandler.sendEmptyMessage(MSG_APPOINT_FAILED);
    }
  }

  public final void refreshLineList()
  {
    // Clearing and refilling the same list object keeps the indices in step with what the adapter
    // shows.
    this.lineMaps.clear();
    // After a refresh the rows are appointed lines, so a tap goes to deletion.
    this.lineSelectMode = true;
    List appointedLines = this.appointDao.loadAll();
    // A null result from loadAll leaves the list empty.
    if (appointedLines != null)
      for (int i = 0; i < appointedLines.size(); i++)
      {
        HashMap lineMap = new HashMap();
        lineMap.put("line_name", ((AppointBusLine)appointedLines.get(i)).lineName);
        lineMap.put("city_id", ((AppointBusLine)appointedLines.get(i)).cityId);
        lineMap.put("city_name", ((AppointBusLine)appointedLines.get(i)).cityName);
        this.lineMaps.add(lineMap);
      }
    // A new adapter is built on every refresh and then attached to the list.
    this.lineAdapter = new BusLineAdapter(this);
    if (this.lineListHeader.getVisibility() == View.GONE)
    {
      this.lineListHeader.setVisibility(View.VISIBLE);
    }
    this.lineListView.setAdapter(this.lineAdapter);
    this.lineAdapter.notifyDataSetChanged();
  }

  /**
   * The city list is loaded: shows the saved city, lets the label open the city picker and the
   * search box filter the lines, then reports whether a city is set.
   */
  public final void onCitiesLoaded()
  {
    // The city label is left unchanged when no city has been saved.
    if (!this.cityName.equals(""))
      this.currentCityText.setText(getString(R.string.bus_appoint_page_current_city_0) + this.cityName + getString(R.string.bus_appoint_page_current_city_1));
    setupCitySelectListener();
    addSearchWatcher();
    checkCityConfigured();
  }

  public final void onCitySelected()
  {
    // The city is saved before the line task starts, so the saved settings already match the lines
    // being loaded.
    this.settings.saveCityId(this.cityId);
    this.settings.saveCityName(this.cityName);
    startLoadLinesTask();
  }

  public final void onDataPrepared()
  {
    refreshLineList();
  }

  public final void refreshView()
  {
    refreshLineList();
  }

  public final void hideLineList()
  {
    if (this.lineListHeader.getVisibility() == View.VISIBLE)
      this.lineListHeader.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Flips the saved appoint flag and its label, then sends 15 when switching off and 14 when
    // switching on.
    case R.id.voice_setting_check:
      if (this.settings.isAppointed())
      {
        this.settings.saveAppointFlag(false);
        this.appointSwitchText.setText(getString(R.string.bus_appoint_page_appoint_switch_state_close_click));
        this.uiHandler.sendEmptyMessage(15);
        break;
      }
      this.settings.saveAppointFlag(true);
      this.appointSwitchText.setText(getString(R.string.bus_appoint_page_appoint_switch_state_open_click));
      this.uiHandler.sendEmptyMessage(14);
      break;
    case R.id.busappoint4:
      showLineListView();
      break;
    case R.id.busappoint_byline:
    {
      String lineName = this.lineSearchInput.getText().toString().trim();
      // An empty line name sends message 16 and skips the search.
      if (lineName.equals(""))
      {
        this.uiHandler.sendEmptyMessage(16);
        break;
      }
      int i = 0;
      // Finds the first entry whose name exactly equals the text. In select mode the index is only
      // recorded; otherwise the limit is checked first, sending 11 when it is reached, and the
      // line is submitted when it is not.
      while (i < this.lineMaps.size())
      {
        if (!lineName.equals((String)((Map)this.lineMaps.get(i)).get("line_name")))
        {
          i++;
          continue;
        }
        this.selectedLineIndex = i;
        if (!this.lineSelectMode)
        {
          if (isAppointLimitReached())
            this.uiHandler.sendEmptyMessage(11);
          else
            submitSelectedLine();
        }
        break;
      }
      // The loop breaks only on a match, so i reaches the list size only when no entry matched. In
      // that case a prompt is shown whose buttons both go to dialogListener.
      if (i >= this.lineMaps.size())
      {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(getString(R.string.bus_appoint_page_selmera_prompt)).setMessage(getString(R.string.bus_appoint_page_selmera_prompt_content)).setNegativeButton(getString(R.string.bus_appoint_page_selmera_prompt_cancel), this.dialogListener).setPositiveButton(getString(R.string.bus_appoint_page_selmera_prompt_ensure), this.dialogListener);
        dialogBuilder.create().show();
      }
      break;
    }
    case R.id.busappoint7:
      showSearchResults();
      break;
    case R.id.back_button:
      // Pending toasts are cancelled before the screen finishes.
      this.toastManager.cancelAll();
      finish();
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    // FEATURE_NO_TITLE has to be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(bundle);
    setContentView(R.layout.activity_bus_appoint);
    // The view lookups below must run after setContentView, because findViewById searches the
    // layout it set.
    ActivityStack.addActivity(this);
    this.toastManager = new ToastManager();
    this.toastManager.show(this, getString(R.string.bus_appoint_page));
    this.backButton = ((Button)findViewById(R.id.back_button));
    this.backButton.setVisibility(View.GONE);
    this.settingButton = ((Button)findViewById(R.id.setting_button));
    this.titleText = ((TextView)findViewById(R.id.title_text));
    this.titleText.setText(getString(R.string.bus_appoint_page));
    this.citySection = ((LinearLayout)findViewById(R.id.busappoint1));
    this.currentCityText = ((TextView)findViewById(R.id.busappoint2));
    this.lineSection = ((LinearLayout)findViewById(R.id.busappoint3));
    this.lineSearchInput = ((EditText)findViewById(R.id.busappoint4));
    this.lineSearchButton = ((Button)findViewById(R.id.busappoint_byline));
    this.searchResultSection = ((LinearLayout)findViewById(R.id.busappoint6));
    this.stopSearchInput = ((EditText)findViewById(R.id.busappoint7));
    this.appointSection = ((LinearLayout)findViewById(R.id.busappoint9));
    this.lineListView = ((ListView)findViewById(R.id.busappoint10));
    this.deleteSection = ((LinearLayout)findViewById(R.id.busappoint11));
    this.busAppointView = findViewById(R.id.busappoint13);
    this.lineListHeader = ((TextView)findViewById(R.id.busappoint14));
    this.appointSwitchText = ((TextView)findViewById(R.id.voice_setting_check));
    // Created before any listener or background task can add entries to it.
    this.lineMaps = new ArrayList();
    this.settingButton.setVisibility(View.GONE);
    this.searchResultSection.setVisibility(View.GONE);
    this.backButton.setOnClickListener(this);
    this.appointButton = ((Button)findViewById(R.id.appoint_button));
    this.appointButton.setVisibility(View.GONE);
    this.lineSearchInput.setOnClickListener(this);
    this.stopSearchInput.setOnClickListener(this);
    this.lineSearchInput.setOnFocusChangeListener(this);
    this.stopSearchInput.setOnFocusChangeListener(this);
    this.lineSearchButton.setOnClickListener(this);
    this.lineListView.setOnItemClickListener(this);
    // The DAO, recognizer and settings are set up here, on the UI thread, before the background
    // load starts.
    this.appointDao = new AppointLineDao(this);
    this.cityRecognizer = new VoiceCityRecognizer(this);
    this.cityRecognizer.setCallback(this);
    this.settings = new VersionStore(this);
    // Both city fields come from settings; an unset city shows up as the "" checked in
    // checkCityConfigured.
    this.cityId = this.settings.getCityId();
    this.cityName = this.settings.getCityName();
    this.databaseUpdater = new DatabaseUpdater(this);
    // The switch label and the start-up toast follow the saved appoint flag.
    if (this.settings.isAppointed())
    {
      this.appointSwitchText.setText(getString(R.string.bus_appoint_page_appoint_switch_state_open_click));
      this.toastManager.show(this, getString(R.string.bus_appoint_page_appoint_switch_state_open));
    }
    else
    {
      this.appointSwitchText.setText(getString(R.string.bus_appoint_page_appoint_switch_state_close_click));
      this.toastManager.show(this, getString(R.string.bus_appoint_page_appoint_switch_state_close));
    }
    this.appointSwitchText.setOnClickListener(this);
    // Data loading runs off the UI thread; results come back through uiHandler messages.
    new Thread(new LoadDataRunnable(this)).start();
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Only gaining focus is handled; losing focus does nothing.
    if (hasFocus)
    {
      switch (view.getId())
      {
      default:
        break;
      case R.id.busappoint4:
        showLineListView();
        // Focusing the line box shows the appointed lines again, which also switches back to
        // select mode.
        refreshLineList();
        break;
      case R.id.busappoint7:
        showSearchResults();
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // When not in select mode a tap appoints the line, blocked with message 11 once the limit is
    // reached. In select mode the position is remembered and the delete confirmation opens.
    if (!this.lineSelectMode)
    {
      if (isAppointLimitReached())
      {
        this.uiHandler.sendEmptyMessage(11);
        return;
      }
      this.selectedLineIndex = position;
      submitSelectedLine();
      return;
    }
    this.deleteLineIndex = position;
    startActivity(new Intent(this, BusAppointDelete.class));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    // Other keys go to the default handling.
    case KeyEvent.KEYCODE_BACK:
      this.toastManager.cancelAll();
      finish();
      break;
    default:
      break;
    }
    // Returns true for the back key so the event counts as handled; other keys get the default
    // result.
    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    this.toastManager.cancelAll();
  }

  @Override
  protected void onRestart()
  {
    // Runs when returning from the delete or city screen; each static flag is cleared after use,
    // so a result is acted on only once.
    super.onRestart();
    this.lineSearchInput.clearFocus();
    new Thread(new ShowPageRunnable(this)).start();
    if (BusAppointDelete.isDeleted)
    {
      // deleteLineIndex still points at the row tapped before the delete screen opened.
      int result = this.appointDao.deleteLine((String)((Map)this.lineMaps.get(this.deleteLineIndex)).get("city_id"), (String)((Map)this.lineMaps.get(this.deleteLineIndex)).get("line_name"));
      if (result == MSG_DELETE_SUCCEEDED)
      {
        this.uiHandler.sendEmptyMessage(MSG_DELETE_SUCCEEDED);
      }
      else if (result == MSG_DELETE_FAILED)
      {
        this.uiHandler.sendEmptyMessage(MSG_DELETE_FAILED);
      }
      BusAppointDelete.isDeleted = false;
    }
    // selectedCityIndex is a position in cityList. Saving and reloading happen only when the
    // chosen name differs from the current one, so picking the same city again does nothing.
    if (BusAppointCitySelect.isCitySelected)
    {
      this.cityId = String.valueOf(((CityInfo)cityList.get(BusAppointCitySelect.selectedCityIndex)).cityId);
      String previousCityName = this.cityName;
      this.cityName = ((CityInfo)cityList.get(BusAppointCitySelect.selectedCityIndex)).cityName;
      if (!previousCityName.equals(this.cityName))
      {
        this.settings.saveCityId(this.cityId);
        this.settings.saveCityName(this.cityName);
        this.currentCityText.setText(getString(R.string.bus_appoint_page_current_city_0) + this.settings.getCityName() + getString(R.string.bus_appoint_page_current_city_1));
        new PrepareDataTask(this).execute(new Integer[0]);
      }
      BusAppointCitySelect.isCitySelected = false;
    }
  }
}
