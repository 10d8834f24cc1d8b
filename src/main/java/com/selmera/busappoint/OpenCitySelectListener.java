/*
 * Opens the city selection screen from the bus appointment activity when the bound view is
 * clicked; the intent carries no extras.
 */
package com.selmera.busappoint;

import android.content.Intent;
import android.view.View;

	final class OpenCitySelectListener implements View.OnClickListener {
		final BusAppointActivity activity;

		OpenCitySelectListener(BusAppointActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity,
					BusAppointCitySelect.class);
			activity.startActivity(intent);
		}
	}
