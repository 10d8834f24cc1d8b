package com.selmera.d;

/**
 * One stop row: of a city's stop database, or of the stop search history.
 */
public final class HistoryStopSite
{
  public String id;
  public String cityId;
  public String stopSiteName;
  /** Lines through the stop, comma separated. */
  public String allLineName;

  public HistoryStopSite()
  {
  }

  /**
   * Used for both the city stop database and the stop history, so a change here reaches both
   * tables.
   */
  public HistoryStopSite(String id, String cityId, String stopSiteName, String allLineName)
  {
    this.id = id;
    this.cityId = cityId;
    this.stopSiteName = stopSiteName;
    this.allLineName = allLineName;
  }
}
