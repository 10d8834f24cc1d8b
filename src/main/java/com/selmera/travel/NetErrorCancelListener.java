/*
 * Reports callback.onCancel() when the offline dialog is cancelled, including through either
 * button's cancel() call.
 */
package com.selmera.travel;

import android.content.DialogInterface;

final class NetErrorCancelListener implements android.content.DialogInterface.OnCancelListener {
  NetErrorCancelListener(AppUpdater appupdater) {
		updater = appupdater;
	}
  final AppUpdater updater;

	@Override
	public void onCancel(DialogInterface arg0) {
		updater.callback.onCancel();
	}
}
