/*
 * Shared startup timing state: ready marks a finished timer, and currentDelay, 0 at first and
 * raised to maxDelay, extends the ready timer; each start method spawns a new thread.
 */
package com.selmera.travel.ui;

public final class WelcomeTimers {
    public static boolean ready = false;
    public static int initialDelay = 0;
    public static int maxDelay = 80000;
    public static int currentDelay = initialDelay;

    public static void startReadyTimer() {
        (new Thread(new DelayedReadyRunnable())).start();
    }

    public static void startTimeoutTimer() {
        (new Thread(new TimeoutRunnable())).start();
    }
}
