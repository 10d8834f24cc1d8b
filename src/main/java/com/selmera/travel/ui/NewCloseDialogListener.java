/*
 * Cancels the dialog for every button, so closing it goes through cancel and any cancel listener
 * attached to that dialog.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class NewCloseDialogListener implements DialogInterface.OnClickListener {
    final AnyWolkingActivityNew activity;

    NewCloseDialogListener(AnyWolkingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
