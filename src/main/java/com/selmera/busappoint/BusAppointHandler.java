/*
 * Turns message codes sent to the activity's handler into UI work on the handler's thread. State
 * codes held as activity fields refresh the view, load cities or apply the recognized city. The
 * literal codes 6 to 20 show result toasts, and some of them also reload the line list. The
 * branches are tested in order, so a field code equal to one of the literals would take the
 * earlier branch.
 */
package com.selmera.busappoint;

import android.os.Handler;
import android.os.Message;

import com.selmera.travel.R;

	final class BusAppointHandler extends Handler {
		final BusAppointActivity activity;

		BusAppointHandler(BusAppointActivity activity) {
			// The no-argument Handler constructor binds to the Looper of the constructing thread,
			// so this must be built on the UI thread for the view updates below to run there.
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == activity.stateSwitchOff) {
				activity.refreshView();
			} else if (msg.what == activity.stateSearch) {
				activity.refreshView();
			} else if (msg.what == activity.stateSwitchOn) {
				// Cities are only processed when the shared static list is non-null and non-empty;
				// otherwise this message does nothing.
				if (BusAppointActivity.cityList != null && BusAppointActivity.cityList.size() > 0)
					activity.onCitiesLoaded();
			} else if (msg.what == activity.stateLines) {
				// 设置城市信息
				activity.currentCityText.setText(activity.getString(R.string.bus_appoint_page_current_city_0)
						+ activity.cityRecognizer.getCityName()
						+ activity.getString(R.string.bus_appoint_page_current_city_1));
				// The name is read from the recognizer a second time and then mapped to an id, and
				// this happens before onCitySelected, so that callback sees both fields set.
				activity.cityName = activity.cityRecognizer.getCityName();
				activity.cityId = BusAppointActivity.getCityIdByName(activity.cityName);
				activity.onCitySelected();
			} else if (msg.what == 7) {
				activity.toastManager.show(activity,
						activity
								.getString(R.string.bus_appoint_page_appoint_success));
				activity.refreshLineList();
			} else if (msg.what == 8) {
				activity.toastManager.show(activity,
						activity
								.getString(R.string.bus_appoint_page_appoint_fail));
			} else if (msg.what == 6) {
				activity.toastManager.show(
						activity,
						activity
								.getString(R.string.bus_appoint_page_appoint_same_prompt));
			} else if (msg.what == 9) {
				activity.toastManager.show(activity,
						activity
								.getString(R.string.bus_appoint_page_delete_line_success));
				activity.refreshLineList();
			} else if (msg.what == 10) {
				activity.toastManager.show(activity,
						activity
								.getString(R.string.bus_appoint_page_delete_line_fail));
			} else if (msg.what == 11) {
				// The toast text is the two string resources joined around the literal 3, giving
				// the prefix, then "3", then the suffix.
				activity.toastManager.show(activity, activity
						.getString(R.string.bus_appoint_page_appoint_line_top_0)
						+ 3
						+ activity
								.getString(R.string.bus_appoint_page_appoint_line_top_1));
				activity.refreshLineList();
			} else if (msg.what == 13) {
				activity.toastManager.show(
						activity,
						activity
								.getString(R.string.bus_appoint_page_appoint_line_follow));
			} else if (msg.what == activity.msgNoCity) {
				activity.toastManager.show(
						activity,
						activity
								.getString(R.string.bus_appoint_page_select_city_first));
			} else if (msg.what == 14) {
				activity.toastManager.show(
						activity,
						activity
								.getString(R.string.bus_appoint_page_open_appoint_function));
			} else if (msg.what == 15) {
				activity.toastManager.show(
						activity,
						activity
								.getString(R.string.bus_appoint_page_close_appoint_function));
			} else if (msg.what == 16) {
				activity.toastManager.show(
						activity,
						activity
								.getString(R.string.bus_appoint_page_plese_input_line_word));
			} else if (msg.what == 20) {
				activity.toastManager.show(
						activity,
						activity.getString(
								R.string.bus_appoint_page));
			}
		}
	}
