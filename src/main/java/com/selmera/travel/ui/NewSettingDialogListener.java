package com.selmera.travel.ui;

import android.content.DialogInterface;

/**
 * Passes the update choice fixed when the listener is built to the data updater, whatever button
 * was pressed.
 */
final class NewSettingDialogListener implements DialogInterface.OnClickListener {
    final AnyWolkingActivityNew activity;
    private final boolean value;
    NewSettingDialogListener(AnyWolkingActivityNew activity, boolean val) {
        this.activity = activity;
        this.value = val;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dataManager.allowDataUpdate(this.value);
    }
}
