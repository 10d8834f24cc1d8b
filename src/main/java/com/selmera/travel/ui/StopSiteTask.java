/*
 * Copies the stop at selectedIndex of the fragment's stopHistory into a HistoryStopSite and stores
 * it. It then removes the single oldest record when the stored count exceeds historyLimit. It uses
 * the same selectedIndex field as the line task, so that index must point into stopHistory when
 * this runs.
 */
package com.selmera.travel.ui;

import com.selmera.d.HistoryStopSite;

import java.util.Map;

final class StopSiteTask implements Runnable {
    final BusSearchFragment2 owner;

    StopSiteTask(BusSearchFragment2 instance) {
        owner = instance;
    }

    public final void run() {
        HistoryStopSite stopSite = new HistoryStopSite(null,
                (String) ((Map) owner.stopHistory.get(owner.selectedIndex)).get("city_id"),
                (String) ((Map) owner.stopHistory.get(owner.selectedIndex)).get("stop_site_name"),
                (String) ((Map) owner.stopHistory.get(owner.selectedIndex)).get("all_line_name"));
        owner.stopHistoryDao.addHistoryStopSite(stopSite);
        if (owner.stopHistoryDao.count() > owner.historyLimit) {
            owner.stopHistoryDao.removeOldest();
        }
    }
}
