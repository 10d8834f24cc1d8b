/*
 * Loads line data off the UI thread behind a progress dialog. onPreExecute replaces any old dialog
 * and shows a new one, doInBackground loads the lines, and onPostExecute closes the dialog, calls
 * onDataPrepared and reveals the page.
 */
package com.selmera.busappoint;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.selmera.travel.R;

	final class PrepareDataTask extends AsyncTask {
		final BusAppointActivity activity;

		PrepareDataTask(BusAppointActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			activity.loadLineDatabase();
			// The 0 is boxed to an Integer, which onPostExecute casts back.
			return 0;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute((Integer) result);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog.cancel();
				activity.progressDialog = null;
			}
			activity.onDataPrepared();
			// The content is revealed only after data is prepared.
			activity.busAppointView.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPreExecute() {
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog = null;
			}
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setMessage(activity.getString(R.string.bus_appoint_page_preparing_data));
			// Any exception from show() is swallowed, so setup continues even if the dialog is not
			// displayed.
			try {
				activity.progressDialog.show();
			} catch (Exception e) {

			}
			activity.progressDialog.setCanceledOnTouchOutside(false);
		}
	}
