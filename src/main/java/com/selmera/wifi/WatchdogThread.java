package com.selmera.wifi;

/**
 * Marks the owner inactive once it has been active for more than 10 seconds
 * without a new start, or exits when the owner is stopped.
 */
final class WatchdogThread extends Thread{

    //owner
    final IdleMonitor owner;

    WatchdogThread(final IdleMonitor owner){
       super();
       this.owner = owner;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // Polls every 10 ms; an interrupt is printed and the loop keeps running.
                sleep(10);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            if (!owner.active) {
                break;
            } else if (System.currentTimeMillis() - owner.lastActivity > 10000) {
                owner.setActive(false);
                break;
            }
        }
        // Cleared on exit so the next start() can launch a fresh watchdog.
        this.owner.running=false;
    }
}
