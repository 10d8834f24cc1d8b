/*
 * Caches a line row's two text views so that recycled rows skip findViewById.
 */
package com.selmera.busappoint;

import android.widget.TextView;

	final class BusLineViewHolder {
		TextView nameView;
		TextView cityView;
	}
