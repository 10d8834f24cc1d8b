/*
 * Carries out a confirmed logout. It closes the dialog, blanks the stored phone and password in
 * the "userLoginInfo" preferences, then calls MineFragment.logout, which ends the app.
 */
package com.selmera.travel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class LogoutConfirmListener implements View.OnClickListener {

    final MineFragment fragment;
    private final AlertDialog dialog;

    LogoutConfirmListener(MineFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // 隐藏对话框
        dialog.dismiss();
        // The preferences object is also kept in the fragment's userPrefs field.
        fragment.userPrefs = fragment.getActivity().getSharedPreferences("userLoginInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = fragment.userPrefs.edit();
        editor.putString("loginPhone", "");
        editor.putString("loginPwd", "");
        // commit writes synchronously, so the blanked values are stored before logout() ends the
        // process.
        editor.commit();
        fragment.logout();
    }
}
