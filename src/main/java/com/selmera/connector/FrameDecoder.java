/*
 * Parses the framing that FrameEncoder writes: two 0xAA bytes, a length byte, the payload, then
 * two 0x55 bytes.
 */
package com.selmera.connector;

public final class FrameDecoder
{
  // Finds the first 0xAA 0xAA <length> ... 0x55 0x55 frame and returns its payload if it is 32 bytes long
  public static byte[] extractPayload(byte[] frame)
  {
    int count = 0;
    byte[] result = null;
    // 37 bytes is the smallest input that can hold a 32-byte payload: 2 header bytes, 1 length
    // byte, 32 payload bytes and 2 trailer bytes.
    if ((frame != null) && (frame.length >= 37))
    {
      int last = frame.length - 1;
      int start = 0;
      byte[] payload;
      while (true)
      {
        // At least three bytes must remain to read the two markers and the length byte.
        if (start > last - 2)
        {
          payload = null;
          break;
        }
        // As signed bytes, 0xAA reads as -86 and 0x55 reads as 85.
        if ((frame[start] == -86) && (frame[(start + 1)] == -86))
        {
          // Masking gives the unsigned length 0 to 255.
          int length = frame[(start + 2)] & 0xFF;
          // Example: a frame at start 0 with length 32 gives end 35 and tail 36, so it needs last
          // to be at least 36, which means 37 bytes.
          int end = start + 2 + 1 + length;
          int tail = end + 1;
          // If the header matches but the trailer does not, the scan moves on by one byte.
          if ((tail <= last) && (frame[end] == 85) && (frame[tail] == 85))
          {
            int position = start + 2 + 1;
            payload = new byte[length];
            while (position < end)
            {
              payload[count] = frame[position];
              position++;
              count++;
            }
            break;
          }
        }
        start++;
      }
      // Only the first well-formed frame is taken; if its length is not 32, the result is null and
      // no later frame is tried.
      if ((payload != null) && (payload.length == 32))
        result = payload;
      return result;
    }
    return result;
  }
}
