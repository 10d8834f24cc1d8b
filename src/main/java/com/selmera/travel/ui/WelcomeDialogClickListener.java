/*
 * The positive button sets Welcome.active, which ends the wait loop in WelcomeInitTask, and closes
 * the dialog; a negative or neutral button leaves active unchanged.
 */
package com.selmera.travel.ui;

import android.content.DialogInterface;

final class WelcomeDialogClickListener implements DialogInterface.OnClickListener {
    final Welcome welcome;

    WelcomeDialogClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Welcome.active = true;
                dialog.dismiss();
                dialog.cancel();
                break;
            default:
                break;
        }
    }
}
