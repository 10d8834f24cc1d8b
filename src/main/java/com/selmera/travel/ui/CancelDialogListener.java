/*
 * Dialog button handler whose only effect is to cancel the dialog that raised the click, closing
 * it without any other action.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;


    CancelDialogListener(SettingActivity activity)
    {
        this.activity = activity;        
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
    }
}
