/*
 * Shows the city list and passes the user's choice back through two static fields rather than an
 * activity result. onCreate clears both fields, so a choice from an earlier visit is never reused.
 * A tap stores the row position and sets the flag before finishing, and
 * BusAppointActivity.onRestart reads the pair and clears the flag again.
 */
package com.selmera.busappoint;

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

public class BusAppointCitySelect extends Activity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Set only by onItemClick; the caller resets it after reading.
   */
  public static boolean isCitySelected = false;
  /**
   * Position of the tapped row; BusAppointActivity uses it as an index into its cityList.
   */
  public static int selectedCityIndex = -1;
  private ToastManager toastManager;
  private Button backButton;
  private ListView cityListView;

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // The back button closes the screen without setting any selection.
    case R.id.busappointcityselect1:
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
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(bundle);
    setContentView(R.layout.activity_bus_appoint_city_select);
    ActivityStack.addActivity(this);
    // Reset on every start so that leaving without a tap reports no selection.
    isCitySelected = false;
    selectedCityIndex = -1;
    this.toastManager = new ToastManager();
    this.backButton = ((Button)findViewById(R.id.busappointcityselect1));
    this.backButton.setOnClickListener(this);
    this.cityListView = ((ListView)findViewById(R.id.busappointcityselect0));
    this.cityListView.setOnItemClickListener(this);
    CitySelectAdapter citySelectAdapter = new CitySelectAdapter(this);
    this.cityListView.setAdapter(citySelectAdapter);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // The index is written before the flag, and both are set before finish.
    selectedCityIndex = position;
    isCitySelected = true;
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
    // Leaving this way, or with the back button, reports no selection.
    case KeyEvent.KEYCODE_BACK:
      this.toastManager.cancelAll();
      finish();
      break;
    default:
      break;
    }
    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    this.toastManager.cancelAll();
  }
}
