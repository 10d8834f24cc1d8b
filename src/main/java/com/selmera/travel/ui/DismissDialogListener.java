/*
 * View click handler holding a MineFragment and the AlertDialog its button sits in; a click only
 * dismisses that dialog.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{
    final MineFragment screen;
    private final AlertDialog dialog;


    DismissDialogListener(MineFragment screen, AlertDialog dialog)
    {
        this.screen = screen;
        this.dialog = dialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
