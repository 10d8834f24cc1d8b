/*
 * Handles a dialog button press by cancelling that dialog; cancel() also fires any cancel listener
 * set on the dialog, which a plain dismiss would not.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class CancelClearDialogListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;


    CancelClearDialogListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
    }
}
