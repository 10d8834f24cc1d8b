/*
 * Forwards a tap on the positive button to the builder's positiveListener, with the dialog and
 * BUTTON_POSITIVE. The listener is read at tap time, not when this object is built.
 */
package com.selmera.ui;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements android.view.View.OnClickListener {
    final AlertDialogBuilder builder;
    private final StyledDialog dialog;

    PositiveClickListener(AlertDialogBuilder dialogBuilder, StyledDialog styledDialog) {
    	builder = dialogBuilder;
        dialog = styledDialog;
    }

    @Override
    public final void onClick(View view) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
