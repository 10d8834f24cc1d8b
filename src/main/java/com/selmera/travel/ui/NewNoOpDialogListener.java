/*
 * Button handler with an empty body: a press does nothing here beyond whatever the dialog does by
 * default.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class NewNoOpDialogListener implements DialogInterface.OnClickListener {
    final AnyWolkingActivityNew activity;

    NewNoOpDialogListener(AnyWolkingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
