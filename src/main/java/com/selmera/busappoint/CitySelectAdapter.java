/*
 * Backs the city chooser list with the shared static city list in BusAppointActivity. Each
 * CityInfo's city name is shown in a one-column row, and rows are recycled through a holder stored
 * in the view's tag.
 */
package com.selmera.busappoint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmera.citydata.CityInfo;
import com.selmera.travel.R;

	final class CitySelectAdapter extends BaseAdapter {
		final BusAppointCitySelect citySelect;

		public CitySelectAdapter(BusAppointCitySelect citySelect) {
			super();
			this.citySelect = citySelect;
		}

		@Override
		public int getCount() {
			// cityList must be loaded before this list is shown; the count is read live, so any
			// change to the list needs a data-set notification.
			return BusAppointActivity.cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return BusAppointActivity.cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CitySelectViewHolder holder;
			if (convertView == null) {
				holder = new CitySelectViewHolder();
				// The row is inflated with the chooser activity as context and no parent, so
				// layout params from the row's root are not applied.
				convertView = LayoutInflater.from(citySelect)
						.inflate(R.layout.listview_item_one_column, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.listviewitemonecolumn0);
				convertView.setTag(holder);

			} else {
				holder = (CitySelectViewHolder) convertView.getTag();

			}
			holder.nameView.setText(((CityInfo) (BusAppointActivity.cityList
					.get(position))).cityName);
			return convertView;
		}
	}
