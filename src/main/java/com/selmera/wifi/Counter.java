/*
 * Shared static counter that can be reset to zero, plus a 240000 ms timeout.
 */
package com.selmera.wifi;

public final class Counter {

    public static int counter = 0;
    public static int timeoutMillis = 240000; //4m

    public static void resetCounter(){
        counter = 0;
    }
}
