/*
 * Handles the login server's JSON reply. A status message of "Fail" shows a failure toast and
 * opens the login screen; "Success" resets the stored no-network login counter, shows a success
 * toast and opens the main activity. Any other message or malformed JSON changes nothing on
 * screen.
 */
package com.selmera.travel.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseCallback extends com.androidquery.callback.AjaxCallback<JSONObject> {
    final Welcome welcome;

    LoginResponseCallback(Welcome welcome) {
        super();
        this.welcome = welcome;
    }

    @Override
    public final void callback(String url, JSONObject jsonObject, com.androidquery.callback.AjaxStatus status) {
        // A null reply is ignored, with no toast and no navigation.
        if (jsonObject != null) {
            try {
                // Throws JSONException when status or message is missing, which ends in the catch
                // below.
                JSONObject statusObject = jsonObject.getJSONObject("status");
                String message = statusObject.getString("message");// "Success"或"Fail"
                if (message.equals("Fail")) {
                    Log.i("Welcome", "登录失败");
                    Toast.makeText(welcome, "登录失败", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(
                            welcome.getBaseContext(),
                            LoginActivity.class);
                    // CLEAR_TOP finishes any activities above an existing instance of the target
                    // in the task instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    welcome.startActivity(intent);
                } else if (message.equals("Success")) {
                    SharedPreferences.Editor editor = welcome.userPrefs.edit();
                    // commit writes synchronously on this thread; the counter starts again from 0
                    // after a good login.
                    editor.putInt("loginNoNetCount", 0)
                            .commit();
                    Toast.makeText(welcome,
                            "登录成功", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(
                            welcome.getBaseContext(),
                            AnyWolkingActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    welcome.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("Welcome", "引路人登录json解析出错...");
            }
        }
    }
}
