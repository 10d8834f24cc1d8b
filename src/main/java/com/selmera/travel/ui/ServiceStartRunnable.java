/*
 * Starts the push service with welcome.pushIntent when online; when offline it sets Welcome.active
 * at once so the wait loop in WelcomeInitTask can end.
 */
package com.selmera.travel.ui;

final class ServiceStartRunnable implements Runnable {
    final Welcome welcome;

    ServiceStartRunnable(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void run() {
        boolean networkOk = welcome.networkChecker.isConnected();
        if (networkOk) {
            welcome.startService(welcome.pushIntent);
        } else {
            Welcome.active = true;
        }
    }
}
