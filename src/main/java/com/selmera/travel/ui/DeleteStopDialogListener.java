package com.selmera.travel.ui;

import android.content.DialogInterface;

final class DeleteStopDialogListener implements DialogInterface.OnClickListener {
    final BusSearchFragment2 page;

    DeleteStopDialogListener(BusSearchFragment2 busSearchFragment2) {
        this.page = busSearchFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any button other than these two leaves the dialog open.
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                // Confirm starts the stop history delete check before the dialog closes.
                this.page.deleteSelectedStopHistory();
                // positive button falls through so the dialog is dismissed too
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                break;
            default:
                break;
        }
    }
}
