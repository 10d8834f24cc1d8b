/*
 * Feeds the activity's line list view from its lineMaps, one row per map showing the line name and
 * city name. Row views are reused through a holder stored in the view's tag, so a recycled row
 * skips inflation and view lookups.
 */
package com.selmera.busappoint;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmera.travel.R;

import java.util.Map;

	/**
	 * Reads the activity's lineMaps live, so the list must only change on the UI thread followed
	 * by a data-set notification.
	 */
	final class BusLineAdapter extends BaseAdapter {
		/**
		 * This is the owning activity, and its lineMaps is read on every call rather than copied
		 * here.
		 */
		final BusAppointActivity activity;

		public BusLineAdapter(BusAppointActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.lineMaps.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.lineMaps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the list is rebuilt.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BusLineViewHolder holder;
			if (convertView == null) {
				holder = new BusLineViewHolder();
				convertView = LayoutInflater.from(activity)
						.inflate(R.layout.busline_appoint_listview_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.buslineappoint0);
				holder.cityView = (TextView) convertView
						.findViewById(R.id.buslineappoint2);
				convertView.setTag(holder);

			} else {
				holder = (BusLineViewHolder) convertView.getTag();

			}
			// Each element must be a Map whose "line_name" and "city_name" values are
			// CharSequences, or the cast throws.
			holder.nameView.setText((CharSequence) ((Map) activity.lineMaps.get(position)).get("line_name"));
			holder.cityView.setText((CharSequence) ((Map) activity.lineMaps.get(position)).get("city_name"));
			// While recordPosition is on, lastPosition ends up as the most recently bound row,
			// which is not necessarily the first or last visible one.
			if (activity.recordPosition) {
				activity.lastPosition = position;
			}
			return convertView;
		}
	}
