/*
 * Confirmation screen whose only output is the static isDeleted flag. onCreate clears the flag,
 * and the confirm view alone sets it to true before finishing; cancel and back leave it false.
 * BusAppointActivity.onRestart performs the actual delete when the flag is set and then clears it.
 */
package com.selmera.busappoint;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ToastManager;

public class BusAppointDelete extends Activity
  implements View.OnClickListener
{
  public static boolean isDeleted = false;
  private ToastManager toastManager;
  private TextView confirmText;
  private TextView cancelText;

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.busappointdelete0:
      // The confirm view is the one that reports a deletion.
      isDeleted = true;
      this.toastManager.cancelAll();
      finish();
      break;
    case R.id.busappointdelete1:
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
    setContentView(R.layout.activity_bus_appoint_delete);
    ActivityStack.addActivity(this);
    // Cleared at start, so a confirmation from an earlier visit is not reused.
    isDeleted = false;
    this.toastManager = new ToastManager();
    this.confirmText = ((TextView)findViewById(R.id.busappointdelete0));
    this.cancelText = ((TextView)findViewById(R.id.busappointdelete1));
    this.cancelText.setOnClickListener(this);
    this.confirmText.setOnClickListener(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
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
