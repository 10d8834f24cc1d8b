/*
 * Screen that shows which lines are installed for the chosen city. onCreate loads the city list
 * from city_database.db, starts network detection and posts msgSelectCityFirst or msgCityReady to
 * InstallLineHandler. Each fetch pairs an AQuery request, whose SupportLinesCallback fills
 * installedLines and sets dataLoaded, with a SupportLinesTask that waits for dataLoaded and then
 * calls showInstalledLines. The city picker reports back through InstallLineCitySelect's static
 * fields, which onRestart reads.
 */
package com.selmera.install;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selmera.BusSearch.ConnectionListener;
import com.selmera.BusSearch.CityLocator;
import com.selmera.citydata.CityInfo;
import com.selmera.database.CityDao;
import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ToastManager;
import com.selmera.ui.VersionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InstallLine extends Activity implements View.OnClickListener,  ConnectionListener
{
    private Button backButton;
    private Button settingButton;
    private Button appointButton;
    private TextView titleText;
    TextView currentCityText;
    private TextView lineText;

    ToastManager helper;
    VersionStore prefs;
    CityLocator cityLocator;
    /**
     * Set true by onOnline; onRestart fetches after a city change only when this is true.
     */
    boolean netUsable;
    /**
     * Cleared by msgCityReady once it has started a fetch, so that a later onOnline does not fetch
     * the same city again.
     */
    boolean autoRefresh;
    /**
     * Static so that CitySelectAdapter and onRestart can index the same list that onCreate loaded.
     */
    public static List cityList;
    List installedLines;
    ProgressDialog progressDialog;
    Handler handler;
    /**
     * Message codes 0 to 5 read by InstallLineHandler; they are instance fields, not constants, so
     * the handler compares them in an if chain.
     */
    int msgReload;
    int msgSelectCityFirst;
    int msgCityReady;
    int msgNetError;
    int msgNoInstall;
    int msgRefresh;
    String cityCode;
    String cityName;
    /**
     * Shared with SupportLinesTask, which polls it, and with SupportLinesCallback, which sets it
     * true when a response has been handled.
     */
    boolean dataLoaded;
    private final String supportLinesUrl = "http://www.transit-app.example/fw/public/api/support-lines/";

    public InstallLine()
    {
        msgReload = 0;
        msgSelectCityFirst = 1;
        msgCityReady = 2;
        msgNetError = 3;
        msgNoInstall = 4;
        msgRefresh = 5;
        cityCode = "";
        cityName = "";
        dataLoaded = false;
        netUsable = false;
        autoRefresh = true;
        // The handler is created here, so its messages are handled on the thread that builds the
        // activity.
        handler = new InstallLineHandler(this);
    }

    public final void showInstalledLines()
    {
        StringBuilder namesBuilder = new StringBuilder();

        // Joins the line names with commas, e.g. names "K1" and "K2" give "K1,K2" with no trailing
        // comma.
        for (int i = 0; i < installedLines.size(); i++) {
            namesBuilder.append((String) ((Map) installedLines.get(i)).get("name"));
            if (i < installedLines.size() - 1)
                namesBuilder.append(",");
        }

        String result = getString(R.string.install_line_page_aleady_install_line_follow_0) + cityName + getString(R.string.install_line_page_aleady_install_line_follow_1) + ":\n" + namesBuilder.toString();

        lineText.setText(result);
        // The same text is saved to prefs and put back into lineText by onCreate on the next
        // visit.
        prefs.saveInstallLine(result);
    }

    public final void fetchSupportLines()
    {
        // The endpoint takes the city code in upper case, e.g. cityCode "sz" is sent as "SZ".
        String url = supportLinesUrl + cityCode.toUpperCase();
        com.androidquery.AQuery fetcher = new com.androidquery.AQuery(this);
        // The response goes to SupportLinesCallback, which writes into installedLines and
        // dataLoaded on this activity.
        fetcher.ajax(url, JSONObject.class, new SupportLinesCallback(this));
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onOnline() {
        netUsable = true;

        // Refreshes only when a city has been saved and no fetch has been started by msgCityReady.
        if (!prefs.getCityName().equals("") && !prefs.getCityId().equals("")
                && autoRefresh) {
            handler.sendEmptyMessage(msgRefresh);
        }
    }

    @Override
    public final void onOffline() {
        handler.sendEmptyMessage(msgNetError);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.installline0: {
                startActivity(new Intent(this, InstallLineCitySelect.class));
                return;
            }

            case R.id.back_button: {
                helper.cancelAll();
                // networkOk is set false while this page is shown and restored to true on every
                // way out.
                CityLocator.networkOk = true;
                finish();
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // The no-title feature is requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.acitivity_install_line);
        ActivityStack.addActivity(this);
        helper = new ToastManager();
        helper.show(this, getString(R.string.install_line_page));
        installedLines = new ArrayList();
        prefs = new VersionStore(this);
        cityLocator = new CityLocator(this, (byte) 0);
        cityLocator.setCallback(this);
        backButton = (Button)findViewById(R.id.back_button);
        settingButton = (Button)findViewById(R.id.setting_button);
        appointButton = (Button)findViewById(R.id.appoint_button);
        titleText = (TextView)findViewById(R.id.title_text);
        currentCityText = (TextView)findViewById(R.id.installline0);
        lineText = (TextView)findViewById(R.id.installline3);
        // These header buttons have no use on this screen.
        appointButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        titleText.setText(getString(R.string.install_line_page));
        lineText.setText(prefs.getInstallLine());
        backButton.setOnClickListener(this);
        currentCityText.setOnClickListener(this);
        CityLocator.networkOk = false;
        cityLocator.startLocating();

        // Mode 0 opens the database privately to this app; it is closed as soon as the city list
        // has been read.
        SQLiteDatabase db = openOrCreateDatabase("city_database.db", 0, null);
        CityDao cityDao = new CityDao(db);
        cityList = cityDao.getAllCities();
        db.close();

        // Without both a saved name and a saved id, the user is asked to pick a city and no fetch
        // starts.
        if (prefs.getCityName().equals("") || prefs.getCityId().equals("")) {
            handler.sendEmptyMessage(msgSelectCityFirst);
            return;
        }

        handler.sendEmptyMessage(msgCityReady);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed; other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                helper.cancelAll();
                CityLocator.networkOk = true;
                finish();
            }
        }
        // Returns true for Back so the key is consumed after the custom finish; any other key uses
        // the default result.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        helper.cancelAll();
    }

    @Override
    protected void onRestart()
    {
        // Every restart, including a return from the city picker, shows the page toast again
        // through a thread that posts msgReload.
        super.onRestart();
        (new Thread(new InitRunnable(this))).start();

        // selected and selectedPosition are set by InstallLineCitySelect.onItemClick just before
        // it finishes.
        if (InstallLineCitySelect.selected) {
            cityCode = String.valueOf(((CityInfo)cityList.get(InstallLineCitySelect.selectedPosition)).cityId);
            String previousCityName = cityName;
            cityName = ((CityInfo)cityList.get(InstallLineCitySelect.selectedPosition)).cityName;
            // Choosing the same city again saves and fetches nothing.
            if (!previousCityName.equals(cityName)) {
                prefs.saveCityId(cityCode);
                prefs.saveCityName(cityName);
                String currentCityDisplay = getString(R.string.install_line_page_current_city_0) + prefs.getCityName() + getString(R.string.install_line_page_current_city_1);
                currentCityText.setText(currentCityDisplay);

                if (netUsable) {
                    // The fetch starts first; execute then runs onPreExecute at once, which clears
                    // installedLines and dataLoaded before the callback writes to them.
                    fetchSupportLines();
                    (new SupportLinesTask(this)).execute(new Integer[0]);
                }
            }
            // Cleared so that later restarts do not apply the same selection again.
            InstallLineCitySelect.selected = false;
        }
    }
}
