package com.selmera.travel.ui;

/**
 * Loads the saved city's stop and line databases off the main thread; with no city saved yet
 * there is nothing to load.
 */
final class DatabaseInitRunnable implements Runnable {
    final BusSearchFragment2 fragment;

    DatabaseInitRunnable(BusSearchFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // An empty cityId means no city is saved; a null one would throw here.
        if (!fragment.cityId.equals("")) {
            fragment.loadStopSiteDatabase();
            fragment.loadLineDatabase();
        }
    }
}
