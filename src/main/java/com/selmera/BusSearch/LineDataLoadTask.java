/*
 * Checks CurrentLine.dataReady every 100 ms in the background, then calls showLineData on the main
 * thread once the flag is true. If the flag never turns true, the task never finishes.
 */
package com.selmera.BusSearch;

import android.os.AsyncTask;

final class LineDataLoadTask extends AsyncTask {
	final CurrentLine line;

	LineDataLoadTask(CurrentLine line) {
		this.line = line;
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		while (!line.dataReady) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	protected final void onPostExecute(Object _result) {
		super.onPostExecute((Integer) _result);

		this.line.showLineData();
	}
	@Override
	protected final void onPreExecute() {
	}
}
