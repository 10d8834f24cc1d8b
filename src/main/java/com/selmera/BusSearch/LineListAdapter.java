/*
 * Adapts LineAndStop's lines list to rows showing each line's name with its first and last
 * terminal names. Rows are recycled: a new row is inflated only when no convertView is passed in.
 * Its three TextViews are cached in a ViewHolder stored as the row's tag, so recycled rows skip
 * the lookups.
 */
package com.selmera.BusSearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmera.c.LineInfo;
import com.selmera.travel.R;

final class LineListAdapter extends BaseAdapter {
	final LineAndStop owner;

	public LineListAdapter(LineAndStop callerLineAndStop) {
		this.owner = callerLineAndStop;
	}

	@Override
	public final int getCount() {
		return this.owner.lines.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.lines.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a line only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(owner).inflate(
					R.layout.listview_item_two_column2, null);
			holder.lineNameView = ((TextView) convertView
					.findViewById(R.id.listviewitemtwocolumn0));
			holder.startStationView = ((TextView) convertView
					.findViewById(R.id.listviewitemtwocolumn1));
			holder.endStationView = ((TextView) convertView
					.findViewById(R.id.listviewitemtwocolumn3));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A terminals value with no comma shows its one name as both start and end.
		try {
			holder.lineNameView
					.setText(((LineInfo) owner.lines.get(position)).lineName);
			// Example: "A,B,C" shows A as the start and C as the end; the middle name is not
			// shown.
			String[] startAndEndStationStrings = ((LineInfo) owner.lines
					.get(position)).terminalStop.split(",");
			holder.startStationView
					.setText(startAndEndStationStrings[0]);
			holder.endStationView
					.setText(startAndEndStationStrings[startAndEndStationStrings.length - 1]);
		} catch (Exception e) {
		}
		return convertView;
	}
}
