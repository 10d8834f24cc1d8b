package com.selmera.travel.ui;

import android.content.DialogInterface;

final class DeleteLineDialogListener implements DialogInterface.OnClickListener {
    final BusSearchFragment2 page;

    DeleteLineDialogListener(BusSearchFragment2 busSearchFragment2) {
        this.page = busSearchFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any button other than these two leaves the dialog open.
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                // Confirm starts the line history delete check before the dialog closes.
                this.page.deleteSelectedLineHistory();
                // positive button falls through so the dialog is dismissed too
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                break;
            default:
                break;
        }
    }
}
