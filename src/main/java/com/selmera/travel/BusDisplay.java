/*
 * Screen callbacks that BusMonitor uses to show the selected bus and changes to the bus list.
 */
package com.selmera.travel;

public interface BusDisplay{
  void showHeader(String header, boolean isBusDevice);
  void showDirection(String direction, boolean isBusDevice);
  void showBoundFor(String boundFor, boolean isBusDevice);
  void onBusListChanged();
}
