/*
 * Opens the CurrentLine activity for the tapped line, passing the city, the site and that line's
 * fields from LineAndStop as string-keyed extras.
 */
package com.selmera.BusSearch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selmera.c.LineInfo;

final class LineItemClickListener implements AdapterView.OnItemClickListener {
	final LineAndStop owner;

	LineItemClickListener(LineAndStop lineAndStop) {
		this.owner = lineAndStop;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		Intent currentLineIntent = new Intent(owner, CurrentLine.class);
		// The mode is sent as text, so with MODE_LINE at 1 the extra is "1".
		currentLineIntent.putExtra("from_where", String.valueOf(RequestMode.MODE_LINE));
		currentLineIntent.putExtra("city_id", owner.cityId);
		currentLineIntent.putExtra("city_name", owner.cityName);
		currentLineIntent.putExtra("site_name", owner.siteName);
		currentLineIntent.putExtra("line_name",
				((LineInfo) owner.lines.get(position)).lineName);
		// terminals is expected as "first,second"; a single name is both terminals.
		String[] stopNames = ((LineInfo) owner.lines.get(position)).terminalStop
				.split(",");
		// Example: "A,B,C" sends "C" as forward_positive and "A" as forward_nagative; the middle
		// name B is not sent.
		currentLineIntent.putExtra("forward_positive", stopNames[stopNames.length - 1]);
		currentLineIntent.putExtra("forward_nagative", stopNames[0]);
		currentLineIntent.putExtra("one_way_fare",
				((LineInfo) owner.lines.get(position)).oneWayFare);
		currentLineIntent.putExtra("positive_forward_run_time",
				((LineInfo) owner.lines.get(position)).positiveForwardRunTime);
		currentLineIntent.putExtra("nagative_forward_run_time",
				((LineInfo) owner.lines.get(position)).negativeForwardRunTime);
		// An existing CurrentLine instance is reused and activities above it are closed.
		currentLineIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.startActivity(currentLineIntent);
	}
}
