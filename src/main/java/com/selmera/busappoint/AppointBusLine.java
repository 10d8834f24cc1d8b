/*
 * Plain holder of one appointed line as four public strings; the empty constructor leaves them
 * null, and the other sets all four.
 */
package com.selmera.busappoint;

/**
 * One appointed line (a row of appoint_line_table).
 */
public final class AppointBusLine
{
  public String id;
  public String cityId;
  public String cityName;
  public String lineName;

  public AppointBusLine()
  {
  }

  public AppointBusLine(String id, String cityId, String cityName, String lineName)
  {
    this.id = id;
    this.cityId = cityId;
    this.cityName = cityName;
    this.lineName = lineName;
  }
}
