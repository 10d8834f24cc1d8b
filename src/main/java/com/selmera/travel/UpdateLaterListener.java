/*
 * The update prompt's decline button; calling cancel() runs UpdateCancelListener, which reports
 * callback.onCancel().
 */
package com.selmera.travel;

import android.content.DialogInterface;

final class UpdateLaterListener implements android.content.DialogInterface.OnClickListener {
  UpdateLaterListener(AppUpdater appupdater) {
		updater = appupdater;
	}
  final AppUpdater updater;

	@Override
	public void onClick(DialogInterface dailog, int arg1) {
		dailog.dismiss();
		dailog.cancel();
	}
}
