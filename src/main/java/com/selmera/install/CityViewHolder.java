/*
 * Keeps a list row's TextView in the row's tag so that recycled rows skip the lookup.
 */
package com.selmera.install;

import android.widget.TextView;

final class CityViewHolder
{
    TextView text;
    final CitySelectAdapter adapter;

    CityViewHolder(CitySelectAdapter citySelectAdapter)
    {
        adapter = citySelectAdapter;
    }
}
