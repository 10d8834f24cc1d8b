/*
 * Holds a stop row's two TextViews so StopListAdapter can refill recycled rows directly.
 */
package com.selmera.travel.ui;

import android.widget.TextView;

final class StopViewHolder {
    TextView stopNameView;
    TextView cityNameView;

    final StopListAdapter adapter;

    StopViewHolder(StopListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
