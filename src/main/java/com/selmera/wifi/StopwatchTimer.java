/*
 * Single shared timer with two independent clocks, a mark time and a start time. Each elapsed
 * getter returns the milliseconds since the last mark() or start() only while its own running flag
 * is true, and 0 otherwise. The flags are set apart from the timestamps, so callers must set both.
 */
package com.selmera.wifi;

public final class StopwatchTimer {

    private static StopwatchTimer timer = null;
    private long markTime;
    private boolean markRunning = false;
    
    private long startTime;
    private long stopTime;
    private boolean startRunning = false;  
    
    private StopwatchTimer(){
        //singleton
    }
    
    public static synchronized StopwatchTimer getInstance(){
        if(timer==null){
            timer = new StopwatchTimer();
        }        
        return timer;
    }
        
    
    public final void setMarkRunning(boolean running){
        markRunning = running;
    }    
    
    public final void mark() {
        markTime = System.currentTimeMillis();
    }

    public final void setStartRunning(boolean running){
        startRunning = running;
    }
    
    public final void start() {
        startTime = System.currentTimeMillis();
    }

    public final void stop() {
        stopTime = System.currentTimeMillis();
    }

    /**
     * Example: start() at t=1000 ms with startRunning true, then a call at t=4500 returns 3500.
     */
    public final long getElapsed() {
        if (startRunning) {
            return System.currentTimeMillis() - startTime;
          }
          return 0;
    }
    
    public final long getMarkElapsed() {
        if (markRunning) {
            return System.currentTimeMillis() - markTime;
          }
          return 0;
    }    

}
