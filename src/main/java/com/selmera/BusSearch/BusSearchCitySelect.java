/*
 * Shows the city list. Tapping a row stores its position and a flag in the static fields and
 * closes the screen, while the close button closes it with nothing chosen.
 */
package com.selmera.BusSearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;

/**
 * City picker of the bus search: returns the position in BusSearchFragment2.cityList through
 * static fields, which BusSearchFragment2.onCitySelected reads and resets.
 */
public class BusSearchCitySelect extends Activity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  public static boolean citySelected = false;
  public static int selectedIndex = -1;

  @Override
  protected void onCreate(Bundle bundle)
  {
    // Must come before the content view is set, otherwise the window feature request throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(bundle);
    setContentView(R.layout.activity_bus_appoint_city_select);
    ActivityStack.addActivity(this);
    // Cleared on every creation so a choice left from an earlier visit is not read as a new one.
    citySelected = false;
    selectedIndex = -1;
    findViewById(R.id.busappointcityselect1).setOnClickListener(this);
    ListView cityListView = (ListView)findViewById(R.id.busappointcityselect0);
    cityListView.setOnItemClickListener(this);
    cityListView.setAdapter(new CityListAdapter(this));
  }

  @Override
  public void onClick(View view)
  {
    finish();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    selectedIndex = position;
    citySelected = true;
    finish();
  }
}
