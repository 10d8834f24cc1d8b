package com.selmera.travel.ui;

import android.content.DialogInterface;

/**
 * Does nothing, so clicking the button only closes the dialog by default.
 */
final class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    final AnyWolkingActivity activity;

    NoOpDialogListener2(AnyWolkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
