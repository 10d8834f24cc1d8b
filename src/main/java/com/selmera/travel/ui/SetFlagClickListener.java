/*
 * Dialog button handler that forwards the boolean fixed at construction to the activity's
 * dataUpdater.allowDataUpdate, so the same class can be built with true or false for different
 * buttons.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class SetFlagClickListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;
    private final boolean enabled;


    SetFlagClickListener(SettingActivity activity, boolean enabledIn)
    {
        this.activity = activity;
        enabled = enabledIn;            
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        activity.dataUpdater.allowDataUpdate(enabled);
    }
}
