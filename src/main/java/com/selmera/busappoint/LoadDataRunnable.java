/*
 * Loads the city and line databases in that order, then sends stateSwitchOff so the handler
 * refreshes the view.
 */
package com.selmera.busappoint;

	final class LoadDataRunnable implements Runnable {
		final BusAppointActivity activity;

		LoadDataRunnable(BusAppointActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.loadCityDatabase();
			activity.loadLineDatabase();
			activity.uiHandler.sendEmptyMessage(activity.stateSwitchOff);
		};
	}
