/*
 * Plain record for one city; the lookups match on cityName and cityId.
 */
package com.selmera.citydata;

public final class CityInfo
{
  public String id;
  public String cityCode;
  public String cityId;
  public String cityName;
}
