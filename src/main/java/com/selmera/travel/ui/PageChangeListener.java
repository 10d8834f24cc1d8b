/*
 * Reacts to the main pager's page changes by moving the tab highlight, storing the new page in the
 * static AnyWolkingActivityNew.currentTab, and switching guidance on or off. Page 0 marks the
 * connection ready, sets the city network flag and calls the activity's onStart; pages 1 to 3 turn
 * both off, clear bus info, call onPause and onStop and stop guidance. The title and a page
 * message then follow the new page.
 */
package com.selmera.travel.ui;

import android.view.View;

import com.selmera.BusSearch.CityLocator;
import com.selmera.wifi.ConnectState;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final AnyWolkingActivityNew activity;

    PageChangeListener(AnyWolkingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        ((View) activity.tabViews.get(AnyWolkingActivityNew.currentTab))
                .setSelected(false);
        // Set only after the old tab's view has been deselected above, which reads the previous
        // value.
        AnyWolkingActivityNew.currentTab = position;
        if (position == 0) {
            AnyWolkingActivityNew.currentTab = 0;
            activity.searchFragment
                    .hideDialogs();
            ConnectState.setReady();
            CityLocator.networkOk = true;
            // The field is cleared after cancelling so a later return to page 0 does not cancel it
            // again.
            if (activity.progressDialog != null) {
                activity.progressDialog.cancel();
                activity.progressDialog = null;
            }
            activity.onStart();
        } else if (position == 1) {
            AnyWolkingActivityNew.currentTab = 1;
            activity.messageHelper.cancelAll();
            ConnectState.setFailed();
            CityLocator.networkOk = false;
            activity.resetBusInfo();
            activity.onPause();
            activity.onStop();
            // Exceptions from stop are ignored so the switch still finishes and updates the title
            // and highlight.
            try {
                activity.busGuideManager.stop();
            } catch (Exception e) {
            }
            // Only the search page resets its own search state on entry.
            activity.searchFragment.refreshSearchState();
            activity.searchFragment.resetSearchView();
        } else if (position == 2) {
            AnyWolkingActivityNew.currentTab = 2;
            activity.messageHelper.cancelAll();
            ConnectState.setFailed();
            CityLocator.networkOk = false;
            activity.resetBusInfo();
            activity.onPause();
            activity.onStop();
            try {
                activity.busGuideManager.stop();
            } catch (Exception e) {
            }
        } else if (position == 3) {
            AnyWolkingActivityNew.currentTab = 3;
            activity.messageHelper.cancelAll();
            ConnectState.setFailed();
            CityLocator.networkOk = false;
            activity.resetBusInfo();
            activity.onPause();
            activity.onStop();
            try {
                activity.busGuideManager.stop();
            } catch (Exception e) {
            }
        }
        ((View) activity.tabViews.get(AnyWolkingActivityNew.currentTab))
                .setSelected(true);
        // The title is indexed by position and the message by currentTab; both hold the same value
        // for pages 0 to 3.
        activity.titleText.setText(activity.tabTitles[position]);

        activity.messageHelper.show(activity, activity.tabTitles[AnyWolkingActivityNew.currentTab] + "页面");
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
