/*
 * Caches a line row's two TextViews so BusLineListAdapter can refill recycled rows without looking
 * them up again.
 */
package com.selmera.travel.ui;

import android.widget.TextView;

final class BusLineViewHolder
{
    TextView lineNameView;
    TextView cityNameView;

    final BusLineListAdapter adapter;

    BusLineViewHolder(BusLineListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
