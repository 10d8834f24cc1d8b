package com.selmera.travel.ui;

import android.content.DialogInterface;

/**
 * Sets voice on or off to the value fixed when the listener is built, whatever button was pressed.
 */
final class NewSettingDialogListener implements DialogInterface.OnClickListener {
    final AnyWolkingActivityNew activity;
    private final boolean value;
    NewSettingDialogListener(AnyWolkingActivityNew AnyWolkingActivity, boolean val) {
        this.activity = AnyWolkingActivity;
        this.value = val;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dataManager.allowDataUpdate(this.value);
    }
}
