/*
 * Sends message 20 to the activity's uiHandler, which BusAppointHandler answers with a page toast.
 */
package com.selmera.busappoint;

	final class ShowPageRunnable implements Runnable {
		final BusAppointActivity activity;

		ShowPageRunnable(BusAppointActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.uiHandler.sendEmptyMessage(20);
		}

	}
