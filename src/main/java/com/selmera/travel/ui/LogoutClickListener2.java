/*
 * On the click it overwrites the saved phone and password in the userLoginInfo preferences with
 * empty strings, then opens LoginActivity.
 */
package com.selmera.travel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class LogoutClickListener2 implements DialogInterface.OnClickListener
{
    final SettingActivity activity;


    LogoutClickListener2(SettingActivity activity)
    {
        this.activity = activity;            
    }

    public final void onClick(DialogInterface dialog1, int which)
    {
        Intent intent;
        // The preferences are loaded again and stored back on the activity's field before editing.
        activity.preferences = activity.getSharedPreferences("userLoginInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("loginPhone","");
        editor.putString("loginPwd","");
        // commit() writes synchronously, so the cleared values are saved before LoginActivity is
        // started.
        editor.commit();
        intent = new Intent(activity,LoginActivity.class);
        // CLEAR_TOP finishes the activities above an existing LoginActivity in the task instead of
        // stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
