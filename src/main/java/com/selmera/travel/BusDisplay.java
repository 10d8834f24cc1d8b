package com.selmera.travel;

public interface BusDisplay{
  void showHeader(String paramString, boolean paramBoolean);
  void showDirection(String paramString, boolean paramBoolean);
  void showBoundFor(String paramString, boolean paramBoolean);
  void onBusListChanged();
}
