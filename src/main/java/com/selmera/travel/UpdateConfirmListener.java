/*
 * The update prompt's confirm button starts the APK download, then dismisses without cancelling,
 * so no onCancel is reported.
 */
package com.selmera.travel;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
  UpdateConfirmListener(AppUpdater appupdater) {
		updater = appupdater;
	}
  final AppUpdater updater;

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		updater.startDownload();
		dialog.dismiss();
	}
}
