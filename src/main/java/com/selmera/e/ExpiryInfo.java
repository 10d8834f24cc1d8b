/*
 * Holds the expiry reply statically, and checkExpire reads daysLeft only after result is
 * Product_successfully_get.
 */
package com.selmera.e;

public final class ExpiryInfo
{
  public static int daysLeft;
  public static String result = "";
}
