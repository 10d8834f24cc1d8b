/*
 * Positive-button handler of SettingFragment's network dialog; like the negative one it only
 * dismisses the stored dialog and starts no other action.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmOpenNetworkListener implements View.OnClickListener
{
    final SettingFragment fragment;
    private final AlertDialog dialog;


    ConfirmOpenNetworkListener(SettingFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
