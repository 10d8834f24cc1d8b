/*
 * Global on/off switch held in a static Boolean, off at start.
 */
package com.selmera.wifi;

public final class Toggle {

    public static Boolean enabled = false;

    public static void disable(){
        Toggle.enabled = false;
    }

    public static void enable(){
        Toggle.enabled = true;
    }
}
