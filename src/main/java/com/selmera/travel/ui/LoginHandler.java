/*
 * Completes a successful login on the handler's thread when LoginCallback posts code 1. It closes
 * the loading dialog, resets the stored loginNoNetCount to 0 and opens AnyWolkingActivityNew.
 */
package com.selmera.travel.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1)
        {
            activity.loadingDialog.dismiss();
            SharedPreferences.Editor editor = activity.loginPrefs.edit();
            editor.putInt("loginNoNetCount", 0);
            // commit writes synchronously before the next screen starts; its boolean result is not
            // checked.
            editor.commit();

            Toast.makeText( activity.context,
                    "登录成功", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(activity.getBaseContext(),
                    AnyWolkingActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
