package com.selmera.wifi;

public final class Payload {

    public String text;
    /**
     * data stays null until a frame arrives; seenCount counts scans that found the network (up to
     * 2) and missCount the scans in a row that missed it.
     */
    public byte[] data = null;
    public int seenCount = 0;
    public int missCount = 0;
}
