/*
 * Shows one reusable progress dialog whose message can change. The dialog is built on the first
 * show from the dialog_progress layout, with no title, centred, on a transparent background and
 * not closed by outside touches. Later calls reuse it and only replace the text. dismiss cancels
 * it but keeps the instance for the next show.
 */
package com.selmera.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selmera.travel.R;

public final class WaitDialog
{
    private Dialog dialog;//等待对话框
    private TextView messageView;//消息
    private Context context;
    private Handler handler;

    public WaitDialog(final Context cnt)
    {
        // A null context is rejected here because show builds the dialog from it.
        if (cnt == null)
        {
            throw new IllegalArgumentException("Creat WaitDialog: params null(context)");
        } 
        else
        {
            context = cnt;
            handler = new Handler();
            return;
        }
    }

    public final void dismiss()
    { 
        if (dialog != null){
            dialog.cancel();
        }
    }

    public final void show(final String message)
    {
        if (dialog == null && context != null)
        {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_progress, null);
            messageView = (TextView)view.findViewById(R.id.message);
            dialog.setContentView(view);
        }
        // The context is cast to Activity, so it must be one; while that activity is finishing,
        // nothing is shown or updated.
        if (!((Activity)context).isFinishing())
        {
            if (dialog != null && !dialog.isShowing()){
                dialog.show();
            }
            if (messageView != null) {
                messageView.setText(message);
            }
        }
    }
}
