package com.selmera.wifi;

/**
 * Tracks whether there was activity recently; a watchdog thread clears the
 * active flag after a period without activity.
 */
public final class IdleMonitor {
    
    private static IdleMonitor monitor = null;

    private Thread watchdog = null;

    /**
     * Set only while a watchdog thread runs, so start() never launches a second one.
     */
    protected boolean running = false;

    boolean active = false;
    /**
     * Read by the watchdog without the lock; start() sets it before setActive(true).
     */
    long lastActivity;

    //guards updates of active
    private Object lock = new Object();

    private IdleMonitor(){
        //avoid external construct
    }

    //make sure only one instance in any circumstance
    public static synchronized IdleMonitor getInstance(){
        if(monitor==null){
            monitor = new IdleMonitor();
        }
        return monitor;
    }

    final void setActive(final boolean activity) {
         synchronized(lock){
             this.active = activity;
         }
    }
    
    public final boolean isActive() {
        // Reads the flag without the lock, so a writer's update may be seen late.
        return active;
    }
    
    public final void start() {
        // Refreshing the time on every call makes each start() push the timeout back.
        lastActivity = System.currentTimeMillis();
        setActive(true);
        if (!running){
            running = true;
            watchdog = new WatchdogThread(this);
            watchdog.start();
        }
    }
    
    public final void stop() {
        // Only clears the flag; the watchdog sees it on its next tick and exits.
        setActive(false);
    }
    
}
