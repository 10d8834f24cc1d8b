/*
 * Acts on the login request's JSON reply according to status.message. "Fail" closes the loading
 * dialog and tells the user the account or password is wrong, while "Success" posts message 1 to
 * the activity's LoginHandler, which finishes the login.
 */
package com.selmera.travel.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback extends com.androidquery.callback.AjaxCallback<JSONObject> {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status)
    {
        // A null reply takes no branch, so the loading dialog stays open.
        if (json != null)
        {
            String messageString;

            try {
                messageString = json.getJSONObject("status").getString(
                        "message");
                if (messageString.equals("Fail"))
                {
                    activity.loadingDialog.dismiss();
                    Log.i(activity.logTag, "登录失败");
                    Toast.makeText(activity.context,
                            "账号或者密码错误", Toast.LENGTH_SHORT).show();

                }
                else if (messageString.equals("Success"))
                {
                    // The dialog is left open here; LoginHandler dismisses it when it handles code
                    // 1.
                    activity.loginHandler.sendMessage(activity.loginHandler.obtainMessage(1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing "status" or "message" closes the dialog and only logs, with no toast.
                activity.loadingDialog.dismiss();
                Log.e(activity.logTag, "引路人登录json解析出错...");
            }
        }
    }
}
