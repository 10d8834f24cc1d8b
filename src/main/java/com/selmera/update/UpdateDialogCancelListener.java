/*
 * Forwards the cancelling of a dialog to the owning ApkDownloader's callback as onCancel.
 */
package com.selmera.update;

import android.content.DialogInterface;

final class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
	
	final ApkDownloader	owner;
	
	UpdateDialogCancelListener( ApkDownloader owner ) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.callback.onCancel();
	}
    
}
