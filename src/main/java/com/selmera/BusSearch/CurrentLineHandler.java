/*
 * Turns CurrentLine message codes into actions. A refresh clears the line data, restarts the
 * loader chosen by the current mode, and waits in the background for fresh data. The other codes
 * show error toasts.
 */
package com.selmera.BusSearch;

import android.os.Handler;
import android.os.Message;

import com.selmera.travel.R;

final class CurrentLineHandler extends Handler {
	final CurrentLine line;

	CurrentLineHandler(CurrentLine line) {
		this.line = line;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == line.MSG_REFRESH) {
			line.resetLineData();

			if (line.mode == line.MODE_PRIMARY) {
				line.primaryLoader.startRequest();
			} else if (line.mode == line.MODE_SECONDARY) {
				line.secondaryLoader.scheduleQuery();
			}
			// LineDataLoadTask waits for line.dataReady and then calls showLineData, so the
			// loaders started above must set that flag. With a mode other than the two checked, no
			// loader starts but the task still waits.
			LineDataLoadTask task = new LineDataLoadTask(line);
			task.execute(new Integer[0]);
		} else if (msg.what == line.MSG_GET_DATA_FAILED) {
			line.toastManager.show(line, line.getString(R.string.search_bus_page_line_get_data_failed));
		} else if (msg.what == line.MSG_NOT_INSTALLED) {
			line.toastManager.show(line, line.getString(R.string.search_bus_page_current_line_no_install));
			line.toastManager.show(line, line.getString(R.string.search_bus_page_current_line_no_install) + " ");
			line.toastManager.show(line, line.getString(R.string.search_bus_page_current_line_no_install));
		} else if (msg.what == line.MSG_DATA_EMPTY) {
			line.toastManager.show(line, line.getString(R.string.search_bus_page_line_get_data_empty));
		}
	}
}
