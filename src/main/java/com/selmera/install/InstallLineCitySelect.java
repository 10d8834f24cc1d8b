/*
 * Lists the cities from InstallLine.cityList and returns the user's choice. A row click stores the
 * position and a flag in static fields and finishes, and InstallLine.onRestart reads them when it
 * comes back. The back button and the Back key leave without setting the flag.
 */
package com.selmera.install;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ToastManager;

public class InstallLineCitySelect extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private Button backButton;
    private ListView cityListView;
    private ToastManager helper;
    /**
     * Static hand-off to InstallLine.onRestart, which resets it to false after use.
     */
    public static boolean selected = false;
    public static int selectedPosition = -1;

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.busappointcityselect1: {
                helper.cancelAll();
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_bus_appoint_city_select);
        ActivityStack.addActivity(this);
        // Resets any earlier choice on each open, so leaving without a click is read as no
        // selection.
        selected = false;
        selectedPosition = -1;
        helper = new ToastManager();
        backButton = (Button)findViewById(R.id.busappointcityselect1);
        backButton.setOnClickListener(this);
        cityListView = (ListView)findViewById(R.id.busappointcityselect0);
        cityListView.setOnItemClickListener(this);
        CitySelectAdapter adapter = new CitySelectAdapter(this);
        cityListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The position is stored before the flag, and both before finish, so InstallLine sees a
        // full choice when it restarts.
        selectedPosition = position;
        selected = true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed; other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                helper.cancelAll();
                finish();
            }
        }
        // Returns true for Back so the key is consumed after finish; any other key uses the
        // default result.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pending toasts are cancelled whenever this screen leaves the foreground.
        helper.cancelAll();
    }
}
