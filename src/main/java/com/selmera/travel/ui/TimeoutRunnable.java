/*
 * Sleeps 6 s and then, unless Welcome.timeoutCancelled was set meanwhile, marks startup as exiting
 * and ready; an interrupt only shortens the wait.
 */
package com.selmera.travel.ui;

final class TimeoutRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            Thread.sleep(6000);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        if (!Welcome.timeoutCancelled) { // 6秒后仍未取消则结束等待
            Welcome.exiting = true;
            WelcomeTimers.ready = true;
        }
    }
}
