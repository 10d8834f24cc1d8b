/*
 * Positive-button handler of SettingFragment's update-data prompt: it closes the prompt, then
 * passes the flag captured at construction to the fragment's UpdateManager through
 * allowDataUpdate.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmUpdateDataListener implements View.OnClickListener
{
    final SettingFragment fragment;
    private final AlertDialog dialog;
    /**
     * The value given to showUpdatePrompt, fixed when the prompt is built.
     */
    private final boolean updateData;


    ConfirmUpdateDataListener(SettingFragment fragment, AlertDialog dialog, boolean updateDataIn)
    {
        this.fragment = fragment;
        this.dialog = dialog;
        updateData = updateDataIn;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        fragment.updateManager.allowDataUpdate(updateData);
    }
}
