package com.selmera.c;

/**
 * One row of line_info in a city's line database, fields in column order.
 */
public final class LineInfo
{
  public String id;
  public String cityId;
  public String lineId;
  public String lineName;
  /** "start,end" */
  public String terminalStop;
  /** Stops of the forward run, comma separated; the last one is its terminus. */
  public String stopList;
  /** Stops of the return run, comma separated. */
  public String returnStopList;
  public String oneWayFare;
  public String positiveForwardRunTime;
  public String negativeForwardRunTime;
  /**
   * Kept as the raw column text.
   */
  public String lineType;

  public LineInfo()
  {
  }

  /**
   * Eleven strings in line_info column order; a new column must be added here at the same
   * position.
   */
  public LineInfo(String id, String cityId, String lineId, String lineName, String terminalStop, String stopList,
      String returnStopList, String oneWayFare, String positiveForwardRunTime, String negativeForwardRunTime, String lineType)
  {
    this.id = id;
    this.cityId = cityId;
    this.lineId = lineId;
    this.lineName = lineName;
    this.terminalStop = terminalStop;
    this.stopList = stopList;
    this.returnStopList = returnStopList;
    this.oneWayFare = oneWayFare;
    this.positiveForwardRunTime = positiveForwardRunTime;
    this.negativeForwardRunTime = negativeForwardRunTime;
    this.lineType = lineType;
  }
}
