/*
 * Forwards a tap on the negative button to the builder's negativeListener, with the dialog and
 * BUTTON_NEGATIVE. The listener is read at tap time, not when this object is built.
 */
package com.selmera.ui;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements android.view.View.OnClickListener {
    final AlertDialogBuilder builder;
    private final StyledDialog dialog;

    NegativeClickListener(AlertDialogBuilder dialogBuilder, StyledDialog styledDialog) {
    	builder = dialogBuilder;
        dialog = styledDialog;
    }

    @Override
    public final void onClick(View view) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
