/*
 * Binds the line search or history list to a ListView, reading entries straight from the hosting
 * BusSearchFragment2's lineHistory list, so whatever the watcher or history loader puts there is
 * what the list shows. Each entry is a Map whose "line_name" and "city_name" values fill two text
 * views in a recycled row.
 */
package com.selmera.travel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmera.travel.R;

import java.util.Map;

final class BusLineListAdapter extends BaseAdapter {

    final BusSearchFragment2 host;

    public BusLineListAdapter(BusSearchFragment2 fragment)
    {
        this.host = fragment;
    }

    @Override
    public final int getCount() {
        // Read from the host's list on every call; the adapter keeps no copy of it.
        return host.lineHistory.size();
    }

    @Override
    public final Object getItem(int position) {
        return host.lineHistory.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BusLineViewHolder holder;
        // A new row is inflated only when the ListView has none to recycle; its TextViews are
        // cached in a holder stored as the view's tag, so recycled rows skip findViewById.
        if (convertView == null)
        {
            holder = new BusLineViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(host.context);
            convertView = inflater.inflate(R.layout.busline_appoint_listview_item, null);

            holder.lineNameView = (TextView)convertView.findViewById(R.id.buslineappoint0);
            holder.cityNameView = (TextView)convertView.findViewById(R.id.buslineappoint2);

            convertView.setTag(holder);
        }
        else
        {
            holder = (BusLineViewHolder)convertView.getTag();
        }

        // Values are cast to CharSequence, so each entry must hold a String or other CharSequence,
        // or null, under these keys; any other type throws ClassCastException.
        holder.lineNameView.setText((CharSequence) ((Map) host.lineHistory.get(position)).get("line_name"));
        holder.cityNameView.setText((CharSequence) ((Map) host.lineHistory.get(position)).get("city_name"));

        // While the history is marked valid, each drawn row writes its position here, so the field
        // ends at the last row rendered.
        if (host.lineHistoryValid)
        {
            host.selectedHistoryIndex = position;
        }

        return convertView;
    }
}
