/*
 * Supplies the activity's view pager with one page, the bus number page, or with two pages when
 * activity.nonEnglish is true, the second being the bus search page.
 */
package com.selmera.travel.ui;

import android.support.v4.app.Fragment;

public final class ActivityPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final AnyWolkingActivity activity;

    public ActivityPagerAdapter(AnyWolkingActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * FragmentPagerAdapter calls this only for a position that has no stored fragment yet, so a
     * new search page is built only then.
     */
    @Override
    public final Fragment getItem(int position) {
        Fragment fragment;
        // Page 1 builds a new search page each time and keeps the latest one in searchFragment.
        if (activity.nonEnglish) {
            if (position != 0) {
                if (position == 1) {
                    activity.searchFragment = new BusSearchFragment2(
                            activity);
                    fragment = activity.searchFragment;
                } else {
                    // Positions outside the range that getCount reports fall through to null.
                    fragment = null;
                }
            } else {
                fragment = new AnyWolkingBusNumberFragment();
            }
        } else {
            if (position != 0) {
                fragment = null;
            } else {
                fragment = new AnyWolkingBusNumberFragment();
            }
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        int size;
        if (activity.nonEnglish) {
            size = 2;
        } else {
            size = 1;
        }
        return size;
    }
}
