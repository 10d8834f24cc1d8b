/*
 * Holds the latest activation reply in static fields that checkActive polls, where an empty string
 * means no reply yet.
 */
package com.selmera.e;

public final class ActivationStatus
{
  public static String activeId;
  public static String message;

  static
  {
    activeId = "";
    message = "";
  }
}
