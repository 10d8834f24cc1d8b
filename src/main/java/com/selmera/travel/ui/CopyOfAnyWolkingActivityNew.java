/*
 * Builds a four-tab navigation screen: a ViewPager filled by TabPagerAdapter above a bar of four
 * inflated tab views, each a quarter of the screen wide. onCreate inflates each tab from the
 * parallel title and icon arrays and gives it its index as view id and a TabClickListener. It then
 * marks the current tab selected, sets the title and attaches a TabPageChangeListener to the
 * pager. Tab clicks and page swipes are therefore routed through those two listeners, both holding
 * this activity.
 */
package com.selmera.travel.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmera.adapter.TabPagerAdapter;
import com.selmera.travel.R;
import com.selmera.ui.ScreenMetrics;

import java.util.ArrayList;

public class CopyOfAnyWolkingActivityNew extends FragmentActivity{

	ViewPager viewPager; 
	private LinearLayout naviBar; 
	TextView titleText; 
	/**
	 * Titles and icons are parallel arrays indexed by tab position, and the loop below reads four
	 * entries from each.
	 */
	String[] tabTitles = { "坐车", "查车", "设置", "我的" }; 
	private int tabIcons[] = {R.drawable.tab_takeabus_btn, 
							  R.drawable.tab_querybus_btn, 
							  R.drawable.tab_setting_btn,
							  R.drawable.tab_mine_btn}; 
	int currentTab = 0; 
	ArrayList tabViews = new ArrayList<View>(); 
	private TabPagerAdapter pagerAdapter = null; 
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_navigate);
		viewPager = (ViewPager) findViewById(R.id.viewpager);  
		naviBar = (LinearLayout) findViewById(R.id.navibar); 
		titleText = (TextView) findViewById(R.id.title_text); 
		// Integer division: a 1080-pixel-wide screen gives each tab 270 pixels.
		int tabWidth = ScreenMetrics.getWidth(this)/4; 
		for (int i = 0; i < 4; i++) { 
			View tabContainer = View.inflate(this, R.layout.tab_item_view, null); 
			ImageView iconImage = (ImageView) tabContainer.findViewById(R.id.imageview); 
			// This local shadows the titleText field inside the loop; the field itself is only
			// written after the loop.
			TextView titleText = (TextView) tabContainer.findViewById(R.id.textview); 
			// Ids 0 to 3 equal the tab's position in tabViews.
			tabContainer.setId(i); 
			iconImage.setImageResource(tabIcons[i]); 
			titleText.setText(tabTitles[i]); 
			naviBar.addView(tabContainer, tabWidth, LayoutParams.MATCH_PARENT); 
			tabViews.add(tabContainer); 
			tabContainer.setOnClickListener(new TabClickListener(this)); 
		} 
		// With currentTab at 0, the title starts as the first tab's title and that first tab is
		// the one marked selected.
		titleText.setText(tabTitles[currentTab]); 
		((View) tabViews.get(currentTab)).setSelected(true); 
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager()); 
		viewPager.setAdapter(pagerAdapter); 
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this)); 
		viewPager.setCurrentItem(currentTab); 
	}
}
