/*
 * Handles the server's reply to a password change request, reading status.message from the JSON
 * body. The error messages dismiss the progress display, log and toast right here. "Success" is
 * instead passed to the activity's handler as message 1, which does the dismissal and moves to the
 * login screen.
 */
package com.selmera.travel.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class ChangePasswordCallback extends com.androidquery.callback.AjaxCallback<JSONObject> {

    final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status)
    {
        // A null body takes no branch here, so nothing is dismissed or shown.
        if (json != null)
        {
            String messageString;
            try {
                // Throws JSONException when "status" or its "message" is missing, which lands in
                // the catch below.
                messageString = json.getJSONObject("status")
                        .getString("message");
                // Only these four exact, case-sensitive strings are acted on; any other message
                // leaves the screen as it is.
                if (messageString.equals("Wrong code"))
                {
                    activity.progressHelper.dismiss();
                    Log.i(activity.logTag,
                            "验证码错误");
                    Toast.makeText(activity.context, "验证码错误",
                            Toast.LENGTH_SHORT).show();
                }
                else if (messageString.equals("Timeout"))
                {
                    activity.progressHelper.dismiss();
                    Log.i(activity.logTag,
                            "验证超时");
                    Toast.makeText(activity.context, "验证超时",
                            Toast.LENGTH_SHORT).show();
                }
                else if (messageString.equals("Not equal"))
                {
                    activity.progressHelper.dismiss();
                    Log.i(activity.logTag,
                            "两次密码不一样");
                    Toast.makeText(activity.context,
                            "两次密码不一样", Toast.LENGTH_SHORT).show();
                }
                else if (messageString.equals("Success"))
                {
                    // Message 1 is the code ChangePasswordHandler treats as a completed change.
                    activity.handler.sendMessage(activity.handler.obtainMessage(1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply still ends the progress display, but the user sees no toast,
                // only a log entry.
                activity.progressHelper.dismiss();
                Log.e(activity.logTag,
                        "引路人修改密码json解析出错...");
            }
        }
    }
}
