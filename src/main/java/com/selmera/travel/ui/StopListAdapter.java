/*
 * Feeds the stop search or history list to a ListView straight from the host BusSearchFragment2's
 * stopHistory. Each entry is a Map whose "stop_site_name" and "city_name" values fill a recycled
 * row. It reuses the line list's row layout and writes the same selectedHistoryIndex field as
 * BusLineListAdapter.
 */
package com.selmera.travel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmera.travel.R;

import java.util.Map;

final class StopListAdapter extends BaseAdapter {

    final BusSearchFragment2 host;

    public StopListAdapter(BusSearchFragment2 fragment)
    {
        this.host = fragment;
    }

    @Override
    public final int getCount() {
        // Sized from the host's list on each call, with no copy kept.
        return host.stopHistory.size();
    }

    @Override
    public final Object getItem(int position) {
        return host.stopHistory.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StopViewHolder holder;
        // Rows are inflated only when none can be recycled, and their TextViews are cached in a
        // StopViewHolder stored as the tag.
        if (convertView == null)
        {
            holder = new StopViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(host.context);
            convertView = inflater.inflate(R.layout.busline_appoint_listview_item, null);
            holder.stopNameView = (TextView)convertView.findViewById(R.id.buslineappoint0);
            holder.cityNameView = (TextView)convertView.findViewById(R.id.buslineappoint2);
            convertView.setTag(holder);
        }
        else
        {
            holder = (StopViewHolder) convertView.getTag();
        }

        // The Map values must be a CharSequence or null; any other type fails the cast.
        holder.stopNameView.setText((CharSequence) ((Map) host.stopHistory.get(position)).get("stop_site_name"));
        holder.cityNameView.setText((CharSequence) ((Map) host.stopHistory.get(position)).get("city_name"));

        // While the stop history is valid, each drawn row overwrites the shared index with its
        // position, leaving the last one rendered.
        if (host.stopHistoryValid)
        {
            host.selectedHistoryIndex = position;
        }

        return convertView;
    }
}
