package com.selmera.travel.ui;

import android.content.DialogInterface;

final class DeleteStopDialogListener implements DialogInterface.OnClickListener {
    final BusSearchFragment2 page;

    DeleteStopDialogListener(BusSearchFragment2 busSearchFragment2) {
        this.page = busSearchFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE; any other button leaves
        // the dialog open.
        switch (i) {
            case -1:
                // Confirm starts the stop history delete check before the dialog closes.
                this.page.checkStopHistoryStatus();
                // positive button falls through so the dialog is dismissed too
            case -2:
                dialogInterface.dismiss();
                break;
            default:
                break;
        }
    }
}
