/*
 * Click handler with an empty body, for a dialog button that needs a listener but no action of its
 * own.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;


    NoOpDialogListener(SettingActivity activity)
    {
        this.activity = activity;            
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
