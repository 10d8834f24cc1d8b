/*
 * Caches a row's label view so CityListAdapter.getView need not look it up again.
 */
package com.selmera.BusSearch;

import android.widget.TextView;

final class ItemViewHolder {
	final CityListAdapter owner;
	TextView label;

	ItemViewHolder(CityListAdapter owner) {
		this.owner = owner;
	}
}
