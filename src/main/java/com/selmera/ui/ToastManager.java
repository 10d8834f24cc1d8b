/*
 * Keeps every toast it shows so they can be dismissed together: show builds a short toast,
 * displays it and records it, and cancelAll cancels each recorded toast, skipping null entries,
 * then empties the list.
 */
package com.selmera.ui;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public final class ToastManager
{
    private ArrayList toasts;

    public ToastManager()
    {
        toasts = new ArrayList();
    }

    public final void cancelAll()
    {
        for (Iterator iterator = toasts.iterator(); iterator.hasNext();)
        {
            Toast toast = (Toast)iterator.next();
            if (toast != null){
                toast.cancel();
            }
        }
        toasts.clear();
    }

    public final void show(final Context context, final CharSequence message)
    {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        toasts.add(toast);
    }
}
