/*
 * Caches a list row's three TextViews so that LineListAdapter skips findViewById on recycled rows.
 */
package com.selmera.BusSearch;

import android.widget.TextView;

final class ViewHolder {
	final LineListAdapter adapter;
	TextView lineNameView;
	TextView startStationView;
	TextView endStationView;

	ViewHolder(LineListAdapter lineListAdapter) {
		this.adapter = lineListAdapter;
	}
}
