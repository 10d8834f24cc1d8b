/*
 * Caches a row's title TextView for SettingItemAdapter; it stays null until getView assigns it.
 */
package com.selmera.adapter;

import android.widget.TextView;

public final class ViewHolder {
	TextView titleView;
	final SettingItemAdapter adapter;
	
	public ViewHolder(SettingItemAdapter settingItemAdapter) {
		super();
		this.adapter = settingItemAdapter;
		this.titleView = null;
	}
}
