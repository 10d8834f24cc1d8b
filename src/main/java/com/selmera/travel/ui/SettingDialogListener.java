package com.selmera.travel.ui;

import android.content.DialogInterface;

/**
 * Passes the update choice fixed when the listener is built to the data updater, whatever button
 * was pressed.
 */
final class SettingDialogListener implements DialogInterface.OnClickListener {
    final AnyWolkingActivity activity;
    private final boolean value;
    SettingDialogListener(AnyWolkingActivity activity, boolean val) {
        this.activity = activity;
        this.value = val;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.updateManager.allowDataUpdate(this.value);
    }
}
