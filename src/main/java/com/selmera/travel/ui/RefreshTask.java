/*
 * Reloads the owning fragment's city list first and its line history second.
 */
package com.selmera.travel.ui;

final class RefreshTask implements Runnable {
    final BusSearchFragment2 owner;

    RefreshTask(BusSearchFragment2 instance) {
        owner = instance;
    }

    public final void run() {
        owner.loadCityList();
        owner.loadLineHistory();
    }
}
