/*
 * Supplies the rows of the city picker list. Each row shows the cityName of the CityInfo at the
 * same index in InstallLine's static cityList, which InstallLine.onCreate fills, so that list must
 * be loaded before this adapter is shown.
 */
package com.selmera.install;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmera.citydata.CityInfo;
import com.selmera.travel.R;

final class CitySelectAdapter extends BaseAdapter {
    final InstallLineCitySelect selectActivity;

    public CitySelectAdapter(InstallLineCitySelect selectActivity) {
        this.selectActivity = selectActivity;
    }

    @Override
    public final int getCount() {
        return InstallLine.cityList.size();
    }

    @Override
    public final Object getItem(int position) {
        return InstallLine.cityList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Rows have no stable key, so the id is just the position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        CityViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder kept as the view's
        // tag saves the findViewById lookup on reuse.
        if (convertView == null) {
            holder = new CityViewHolder(this);
            convertView = LayoutInflater.from(selectActivity).inflate(R.layout.listview_item_one_column, null);
            holder.text = (TextView)convertView.findViewById(R.id.listviewitemonecolumn0);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder)convertView.getTag();
        }

        holder.text.setText(((CityInfo)InstallLine.cityList.get(position)).cityName);
        return convertView;
    }
}
