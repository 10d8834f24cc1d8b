/*
 * Receives each block the connector reads, together with the current SSID text; the returned value
 * is ignored.
 */
package com.selmera.connector;

public abstract interface BusListener
{
  public abstract boolean handleReply(byte[] data, String message);
}
