/*
 * Vibrates the device for 500 ms through the monitor's activity; showNewestBus runs it on a new
 * thread.
 */
package com.selmera.travel;

import android.content.Context;
import android.os.Vibrator;

final class VibrateRunnable implements Runnable {
  VibrateRunnable(BusMonitor busmonitor) {
    monitor = busmonitor;
  }
  final BusMonitor monitor;

  @Override
  public final void run() {
    ((Vibrator)monitor.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
  }
}
