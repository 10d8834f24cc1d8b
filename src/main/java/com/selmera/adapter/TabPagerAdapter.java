/*
 * Backs a four-tab pager whose fragments are created once, in the constructor, in a fixed order:
 * instructions, bus search, about, mine. getItem returns from that list by index, so tab positions
 * 0 to 3 follow the add order.
 */
package com.selmera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selmera.travel.ui.AboutFragment;
import com.selmera.travel.ui.BusSearchFragment;
import com.selmera.travel.ui.InstructionsFragment;
import com.selmera.travel.ui.MineFragment;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {

	private List fragments = new ArrayList();

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments.add(new InstructionsFragment());
		fragments.add(new BusSearchFragment());
		fragments.add(new AboutFragment());
		fragments.add(new MineFragment());
	}

	@Override
	public final Fragment getItem(int position) {//返回对应位置的fragment
		// A position outside 0 to 3 throws IndexOutOfBoundsException from the list.
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}
}
