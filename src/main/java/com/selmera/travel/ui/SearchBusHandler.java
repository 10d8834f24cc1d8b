/*
 * Turns message codes sent to BusSearchFragment2's handler into UI effects on that page. Most
 * codes show a toast, while some also reload line or stop history, bind the city selector, or
 * refresh the current city. Codes are checked in order and the first match wins, so if two of the
 * page's code fields held the same value, only the earlier branch would run. Unmatched codes are
 * ignored.
 */
package com.selmera.travel.ui;

import android.os.Handler;
import android.os.Message;

import com.selmera.travel.R;

final class SearchBusHandler extends Handler {
    final BusSearchFragment2 page;

    SearchBusHandler(BusSearchFragment2 busSearchFragment2) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be created on a thread with a Looper, normally the main thread, for handleMessage to
        // touch views.
        super();
        this.page = busSearchFragment2;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == BusSearchFragment2.lineModeMessage) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_enter_line_search_mode));
        } else if (message.what == this.page.stopModeMessage) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_enter_stop_search_mode));
        } else if (message.what == 9) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_delete_line_success));
            // History is reloaded only after a successful delete, while the failure branch for
            // code 10 only shows a toast.
            this.page.loadLineHistory();
        } else if (message.what == 10) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_delete_line_fail));
        } else if (message.what == 13) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_delete_stop_success));
            this.page.loadStopHistory();
        } else if (message.what == 14) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_delete_stop_fail));
        } else if (message.what == 15) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_show_history_line_follow));
        } else if (message.what == 16) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_show_history_stop_follow));
        } else if (message.what == this.page.timeoutMessage) {
            // timeoutMessage is the code that SearchBusDelayRunnable sends.
            this.page.toastManager.show(this.page.context, this.page.context.getString(R.string.search_bus_page));
        } else if (message.what == this.page.cityDbMessage) {
            // The static city list must be loaded and nonempty before the selector listener is
            // bound, otherwise the message is dropped.
            if (BusSearchFragment2.cityList == null || BusSearchFragment2.cityList.size() <= 0) {
                return;
            }
            this.page.bindCitySelectListener();
        } else if (message.what == this.page.cityNameMessage) {
            // When history is enabled the message is ignored, and the city label and data stay as
            // they were.
            if (!this.page.historyEnabled) {
                this.page.currentCityView.setText(this.page.context.getString(R.string.search_bus_page_current_city_0) + this.page.cityPrefs.getCityName() + this.page.context.getString(R.string.search_bus_page_current_city_1));
                // The name and then the id are set before reloadCityData runs, since the id is
                // looked up from the saved name.
                this.page.cityName = this.page.getSavedCityName();
                this.page.cityId = BusSearchFragment2.getCityIdByName(this.page.cityName);
                this.page.reloadCityData();
            }
        } else if (message.what == this.page.noCityMessage) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_select_city_first));
        } else if (message.what == this.page.noLocationMessage) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_gps_not_get));
        } else if (message.what == 17) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_net_is_not_work));
        } else if (message.what == 18) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_plese_input_line_word));
        } else if (message.what == 19) {
            this.page.toastManager.show(this.page.context, this.page.getString(R.string.search_bus_page_plese_input_stop_word));
        }
    }
}
