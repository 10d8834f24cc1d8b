/*
 * Closes the clicked dialog by cancelling it and does nothing else; which button fired the click
 * is ignored.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class CancelLogoutListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;


    CancelLogoutListener(SettingActivity activity)
    {
        this.activity = activity;            
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
