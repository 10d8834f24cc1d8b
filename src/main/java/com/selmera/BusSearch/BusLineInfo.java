/*
 * Plain holder of a history row as public strings, with no checks or parsing. The empty
 * constructor leaves every field null to be set one by one, and the other sets all nine in
 * declaration order.
 */
package com.selmera.BusSearch;

/**
 * One searched line kept in the line search history (a row of history_search_line).
 */
public final class BusLineInfo
{
  public String id;
  public String cityId;
  public String cityName;
  public String lineName;
  public String locationStartStop;
  public String locationEndStop;
  /**
   * The fare and both run times stay text exactly as stored; nothing here turns them into numbers.
   */
  public String oneWayFare;
  public String positiveForwardRunTime;
  public String negativeForwardRunTime;

  public BusLineInfo()
  {
  }

  public BusLineInfo(String id, String cityId, String cityName, String lineName, String locationStartStop,
      String locationEndStop, String oneWayFare, String positiveForwardRunTime, String negativeForwardRunTime)
  {
    this.id = id;
    this.cityId = cityId;
    this.cityName = cityName;
    this.lineName = lineName;
    this.locationStartStop = locationStartStop;
    this.locationEndStop = locationEndStop;
    this.oneWayFare = oneWayFare;
    this.positiveForwardRunTime = positiveForwardRunTime;
    this.negativeForwardRunTime = negativeForwardRunTime;
  }
}
