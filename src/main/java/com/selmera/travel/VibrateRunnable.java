package com.selmera.travel;

import android.os.Vibrator;

final class VibrateRunnable implements Runnable {
  VibrateRunnable(BusMonitor busmonitor) {
    monitor = busmonitor;
  }
  final BusMonitor monitor;

  @Override
  public final void run() {
    ((Vibrator)monitor.activity.getSystemService("vibrator")).vibrate(500L);
  }
}
