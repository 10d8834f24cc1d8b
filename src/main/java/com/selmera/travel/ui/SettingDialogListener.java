package com.selmera.travel.ui;

import android.content.DialogInterface;

/**
 * Sets voice on or off to the value fixed when the listener is built, whatever button was pressed.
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
        activity.eventBridge.allowDataUpdate(this.value);
    }
}
