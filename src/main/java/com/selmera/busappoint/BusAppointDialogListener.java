/*
 * Handles the confirmation dialog's buttons: the positive button submits the appointment through
 * the activity, and both the positive and negative buttons then close the dialog.
 */
package com.selmera.busappoint;

import android.app.AlertDialog;
import android.content.DialogInterface;

	final class BusAppointDialogListener implements
			DialogInterface.OnClickListener {
		final BusAppointActivity activity;

		BusAppointDialogListener(BusAppointActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				// There is no break here, so the positive button falls through to dismiss.
				activity.submitAppointment();
			case AlertDialog.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	}
