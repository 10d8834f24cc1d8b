/*
 * Wraps a payload in the AA AA length ... 55 55 frame that FrameDecoder reads.
 */
package com.selmera.connector;

public final class FrameEncoder
{
  public static byte[] wrapPayload(byte[] payload)
  {
    byte[] frame = new byte[3 + payload.length + 2];
    frame[0] = -86;
    frame[1] = -86;
    // The length is cast to a byte, so only payloads of up to 255 bytes keep their true length;
    // 300 bytes would be recorded as 44.
    frame[2] = ((byte)payload.length);
    frame[frame.length - 2] = 85;
    frame[frame.length - 1] = 85;
    for (int i = 0; i < payload.length; i++)
      frame[i + 3] = payload[i];
    return frame;
  }
}
