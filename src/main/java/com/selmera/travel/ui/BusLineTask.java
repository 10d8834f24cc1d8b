/*
 * Copies the line at selectedIndex of the owning fragment's lineHistory into a BusLineInfo and
 * stores it in the line history DAO. It then trims that store against historyLimit. lineHistory
 * and selectedIndex must be set before the task runs, or the lookup fails.
 */
package com.selmera.travel.ui;

import com.selmera.BusSearch.BusLineInfo;

import java.util.Map;

final class BusLineTask implements Runnable {
    final BusSearchFragment2 owner;

    BusLineTask(BusSearchFragment2 instance) {
        owner = instance;
    }

    public final void run() {
        // Each map must hold these keys with String values. A missing key gives a null field, and
        // a value of another type throws ClassCastException.
        BusLineInfo line = new BusLineInfo(null,
                (String) ((Map) owner.lineHistory.get(owner.selectedIndex)).get("city_id"),
                (String) ((Map) owner.lineHistory.get(owner.selectedIndex)).get("city_name"),
                (String) ((Map) owner.lineHistory.get(owner.selectedIndex)).get("line_name"),
                (String) ((Map) owner.lineHistory.get(owner.selectedIndex)).get("location_start_stop"),
                (String) ((Map) owner.lineHistory.get(owner.selectedIndex)).get("location_end_stop"),
                (String) ((Map) owner.lineHistory.get(owner.selectedIndex)).get("one_way_fare"),
                (String) ((Map) owner.lineHistory.get(owner.selectedIndex)).get("positive_forward_run_time"),
                (String) ((Map) owner.lineHistory.get(owner.selectedIndex)).get("nagative_forward_run_time"));
        owner.lineHistoryDao.addHistory(line);
        // At most one oldest entry is dropped per run. With a limit of 10, an 11th insert brings
        // the count back to 10, but a store already two over the limit only shrinks by one.
        if (owner.lineHistoryDao.count() > owner.historyLimit) {
            owner.lineHistoryDao.removeOldest();
        }
    }
}
