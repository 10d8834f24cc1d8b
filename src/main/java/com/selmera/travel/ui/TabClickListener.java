/*
 * Moves the pager to the tapped tab, using each tab view's id as its page index.
 */
package com.selmera.travel.ui;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

    final CopyOfAnyWolkingActivityNew activity;

    TabClickListener(CopyOfAnyWolkingActivityNew copyOfAnyWolkingActivityNew)
    {
        activity = copyOfAnyWolkingActivityNew;
    }

    @Override
    public final void onClick(View tabView)
    {
        // Tab ids must equal page indices; tapping the current tab does nothing.
        if (activity.currentTab != tabView.getId())
        {
            activity.viewPager.setCurrentItem(tabView.getId());
        }
    }
}
