/*
 * Reports callback.onCancel() when the update prompt is cancelled, including through the decline
 * button's cancel() call.
 */
package com.selmera.travel;

import android.content.DialogInterface;

final class UpdateCancelListener implements android.content.DialogInterface.OnCancelListener {
  UpdateCancelListener(AppUpdater appupdater) {
		updater = appupdater;
	}
  final AppUpdater updater;

	@Override
	public void onCancel(DialogInterface arg0) {
		updater.callback.onCancel();
	}
}
