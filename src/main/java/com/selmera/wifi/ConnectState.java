/*
 * Holds a process-wide connection state in a static int: 1 ready (the initial value), 0 idle, -1
 * failed.
 */
package com.selmera.wifi;

public final class ConnectState {
    
    public static int state = 1;

    public static void setReady(){
        ConnectState.state = 1;
    }
    
    public static void setIdle(){
        ConnectState.state = 0;
    }    
    
    public static void setFailed(){
        ConnectState.state = -1;
    }    

}
