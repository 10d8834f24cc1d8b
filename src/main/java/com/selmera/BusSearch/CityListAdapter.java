/*
 * Feeds the static city list held by BusSearchFragment2 into a list view, one text row per
 * CityInfo showing its cityName. The count, the items and the rows are all read from that shared
 * list at call time, so the adapter keeps no copy of its own.
 */
package com.selmera.BusSearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmera.citydata.CityInfo;
import com.selmera.travel.R;
import com.selmera.travel.ui.BusSearchFragment2;

final class CityListAdapter extends BaseAdapter {

	public CityListAdapter(BusSearchCitySelect activity) {
		this.activity = activity;
	}
	final BusSearchCitySelect activity;
	@Override
	public final int getCount() {
		return BusSearchFragment2.cityList.size();
	}

	@Override
	public final Object getItem(int position) {
		return BusSearchFragment2.cityList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.listview_item_one_column, null);
			holder.label = (TextView) convertView.findViewById(R.id.listviewitemonecolumn0);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		holder.label.setText(((CityInfo) BusSearchFragment2.cityList.get(position)).cityName);
		return convertView;
	}
	
}
