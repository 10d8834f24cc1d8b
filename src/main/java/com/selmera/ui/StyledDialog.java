/*
 * Dialog built with the BaseDialog style resource; AlertDialogBuilder fills it in and sizes it.
 */
package com.selmera.ui;

import android.app.Dialog;
import android.content.Context;

import com.selmera.travel.R;

public final class StyledDialog extends Dialog {

    public StyledDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

}
