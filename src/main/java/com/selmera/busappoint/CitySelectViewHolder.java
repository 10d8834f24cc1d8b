/*
 * Caches the single text view of a city row for view recycling.
 */
package com.selmera.busappoint;

import android.widget.TextView;

	final class CitySelectViewHolder {
		TextView nameView;
	}
