/*
 * Carries one received block and the SSID text from the socket thread to the callback handler
 * thread.
 */
package com.selmera.connector;

final class ConnectorMessage
{
  final TcpClient owner;
  public String message = "";
  public byte[] data = new byte[64];

  public ConnectorMessage(TcpClient owner, String message, byte[] data)
  {
    this.owner = owner;
    this.message = message;
    this.data = data;
  }
}
