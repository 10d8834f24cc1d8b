/*
 * Negative-button handler for the update-data prompt built by SettingFragment; it only dismisses
 * the prompt, so allowDataUpdate is not called on this path.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.view.View;

final class CancelUpdateDataListener implements View.OnClickListener
{
    final SettingFragment fragment;
    private final AlertDialog dialog;


    CancelUpdateDataListener(SettingFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
