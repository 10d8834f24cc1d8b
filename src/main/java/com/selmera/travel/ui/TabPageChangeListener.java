/*
 * Keeps the tab strip and title in step with the pager: the selected page's tab view is marked
 * selected, the previous one cleared, and the title set from tabTitles.
 */
package com.selmera.travel.ui;

import android.view.View;

final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final CopyOfAnyWolkingActivityNew host;

    TabPageChangeListener(CopyOfAnyWolkingActivityNew fragment)
    {
        this.host = fragment;
    }

    @Override
    public final void onPageSelected(int tab_index)
    {
        ((View) host.tabViews.get(host.currentTab)).setSelected(false);
        // The old tab is deselected before currentTab is overwritten. For example, moving from
        // page 0 to page 2 clears tabViews[0], sets currentTab to 2, selects tabViews[2] and shows
        // tabTitles[2].
        host.currentTab = tab_index;
        ((View) host.tabViews.get(host.currentTab)).setSelected(true);
        host.titleText.setText(host.tabTitles[tab_index]);
    }

    @Override
    public final void onPageScrollStateChanged(int tab_index)
    {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
