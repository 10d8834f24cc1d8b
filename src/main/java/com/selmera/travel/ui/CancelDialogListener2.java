/*
 * Closes the dialog through cancel whichever button was pressed, so any cancel listener set on
 * that dialog also runs.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final AnyWolkingActivity activity;

    CancelDialogListener2(AnyWolkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
