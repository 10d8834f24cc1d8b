/*
 * Feeds the main view pager four fragments built once in the constructor, in the fixed order home,
 * search, settings and mine. Positions 0 to 3 here are the tab positions PageChangeListener acts
 * on.
 */
package com.selmera.travel.ui;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class NewActivityPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final AnyWolkingActivityNew activity;

    private AnyWolkingBusNumberFragment homeFragment;
    private SettingFragment settingFragment;
    private MineFragment mineFragment;
    private List fragments = new ArrayList();

    public NewActivityPagerAdapter(AnyWolkingActivityNew activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
        homeFragment = new AnyWolkingBusNumberFragment();
        // Also stored on the activity, where PageChangeListener uses it, so this adapter must
        // exist before the first page change.
        activity.searchFragment = new BusSearchFragment2(activity);
        settingFragment = new SettingFragment();
        mineFragment = new MineFragment();
        // 直接新建并加入到集合中
        fragments.add(homeFragment);
        fragments.add(activity.searchFragment);
        fragments.add(settingFragment);
        fragments.add(mineFragment);
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns the same instance each time; a position outside 0 to 3 throws
        // IndexOutOfBoundsException from the list.
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
