/*
 * View click handler for a button inside a custom-layout AlertDialog; SettingFragment wires it to
 * its network dialog's negative button, and a click only dismisses that dialog.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.view.View;

final class CancelOpenNetworkListener implements View.OnClickListener
{
    final SettingFragment fragment;
    /**
     * Held here because a View click carries no reference to the dialog that contains the button.
     */
    private final AlertDialog dialog;


    CancelOpenNetworkListener(SettingFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
