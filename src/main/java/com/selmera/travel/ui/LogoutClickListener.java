/*
 * Asks the user to confirm leaving the account with a custom two-button dialog when MineFragment's
 * logout row is tapped. The positive button goes to LogoutConfirmListener and the negative one to
 * DismissDialogListener, and both are handed the same dialog.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selmera.travel.R;

final class LogoutClickListener implements View.OnClickListener {

    final MineFragment fragment;

    LogoutClickListener(MineFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // 获取对话框对象
        final AlertDialog dialog = new AlertDialog.Builder(
                fragment.getActivity()).create();
        // 显示对话框
        dialog.show();
        // 获取该对话框的窗体对象
        Window window = dialog.getWindow();
        // 设置对话框的布局界面
        window.setContentView(R.layout.dialog_normal_layout);

        // These lookups rely on window.setContentView above. show() comes first because
        // AlertDialog installs its own content when first shown, which would overwrite a layout
        // set earlier.
        TextView titleTextView = (TextView) window.findViewById(R.id.title);

        TextView messageTextView = (TextView) window
                .findViewById(R.id.message);

        Button positiveButton = (Button) window
                .findViewById(R.id.positiveButton);
        Button negativeButton = (Button) window
                .findViewById(R.id.negativeButton);
        titleTextView.setText("退出账户");
        messageTextView.setText("您确定要退出账户吗？");

        positiveButton.setOnClickListener(new LogoutConfirmListener(fragment, dialog));
        negativeButton.setOnClickListener(new DismissDialogListener(fragment, dialog));
    }
}
