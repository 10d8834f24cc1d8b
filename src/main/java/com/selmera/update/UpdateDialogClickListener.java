/*
 * On a button press, dismisses and cancels the dialog, then calls ApkDownloader.cancelDownload for
 * the owner.
 */
package com.selmera.update;

import android.content.DialogInterface;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	
	final ApkDownloader	owner;
	
	UpdateDialogClickListener( ApkDownloader owner ) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		ApkDownloader.cancelDownload(owner);
	}

}
