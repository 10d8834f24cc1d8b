/*
 * Fragment that inflates a layout with two text views, keeps references to them and lets the
 * second one scroll its text. The constructor sets a fixed log tag and a 32-byte array once per
 * instance. The view is built in createView, which the base class calls only when it has no cached
 * root view.
 */
package com.selmera.travel.ui;

import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmera.travel.R;

public final class AnyWolkingBusNumberFragment extends CachedViewFragment
{
  private TextView busNumberTextView;
  private TextView busStopTextView;
  /**
   * Final and assigned once in the constructor, so every instance holds its own array from the
   * moment it is built.
   */
  private final byte[] encodedKey;
  private final String logTag;

  public AnyWolkingBusNumberFragment()
  {
    this.logTag = "AnyWolkingActivity";
    // A new Java byte array starts all zero, so every index not assigned below keeps the value 0.
    byte[] arrayOfByte = new byte[32];
    arrayOfByte[1] = 9;
    arrayOfByte[2] = 117;
    arrayOfByte[3] = 18;
    arrayOfByte[4] = 10;
    arrayOfByte[6] = 55;
    arrayOfByte[8] = 74;
    arrayOfByte[10] = 71;
    arrayOfByte[12] = 73;
    arrayOfByte[14] = -93;
    arrayOfByte[16] = 1;
    arrayOfByte[18] = 1;
    arrayOfByte[20] = 1;
    arrayOfByte[22] = 1;
    arrayOfByte[24] = 1;
    arrayOfByte[26] = 1;
    arrayOfByte[28] = 1;
    arrayOfByte[31] = 1;
    this.encodedKey = arrayOfByte;
  }

  @Override
  public final View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    // attachToRoot is false, so the container only supplies layout parameters and the caller
    // attaches the returned view.
    View localView = paramLayoutInflater.inflate(R.layout.fragment_any_wolking_bus_number_new, paramViewGroup, false);
    this.busNumberTextView = ((TextView)localView.findViewById(R.id.busNumberTextView));
    this.busStopTextView = ((TextView)localView.findViewById(R.id.busStopTextView));
    // ScrollingMovementMethod lets this view scroll its text when the text is taller than the
    // view.
    this.busStopTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    return localView;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
  }
}
