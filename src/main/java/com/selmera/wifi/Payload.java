package com.selmera.wifi;

public final class Payload {

    public String text;
    /**
     * data may stay null; offset and length then describe an empty range.
     */
    public byte[] data = null;
    public int offset = 0;
    public int length = 0;
}
