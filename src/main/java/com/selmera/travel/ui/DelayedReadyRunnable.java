/*
 * Waits 20 s plus WelcomeTimers.currentDelay, which is read after the first sleep, then sets
 * Welcome.exiting and WelcomeTimers.ready; an interrupt ends the wait early but both flags are
 * still set.
 */
package com.selmera.travel.ui;

final class DelayedReadyRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            Thread.sleep((long) 20000);
            Thread.sleep((long) WelcomeTimers.currentDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Welcome.exiting = true;
        WelcomeTimers.ready = true;
    }
}
