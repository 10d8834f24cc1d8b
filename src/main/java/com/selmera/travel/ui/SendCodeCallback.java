/*
 * Handles the reply to a verification code request on the change-password screen, keyed by
 * status.message. "Success" closes the progress display and posts code 2 to ChangePasswordHandler,
 * which starts the resend countdown. "Limited" and "Not exist" only log and toast.
 */
package com.selmera.travel.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class SendCodeCallback extends com.androidquery.callback.AjaxCallback<JSONObject> {

    final ChangePasswordActivity activity;

    SendCodeCallback(ChangePasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status)
    {
        // A null reply is not acted on.
        if (json != null)
        {
            String messageString;
            // The whole reply is logged before it is parsed.
            Log.i(activity.logTag,
                    "获取验证码时json数据获取到的是：：========"
                            + json.toString());
            try {
                messageString = json.getJSONObject("status")
                        .getString("message");
                if (messageString.equals("Success"))
                {
                    activity.progressHelper.dismiss();
                    Log.i(activity.logTag,
                            "正在获取验证码，请稍等片刻。。。");
                    activity.handler.sendMessage(activity.handler.obtainMessage(2));
                }
                else if (messageString.equals("Limited"))
                {
                    // Unlike the Success branch, this one and the next do not dismiss the progress
                    // display.
                    Log.i(activity.logTag,
                            "您今天已经获取过3次验证码了，请明天再试吧");
                    Toast.makeText(activity.context,
                            "您今天已经获取过3次验证码了，请明天再试吧", Toast.LENGTH_SHORT)
                            .show();
                }
                else if (messageString.equals("Not exist"))
                {
                    Log.i(activity.logTag,
                            "该手机号还没有注册过，不可以修改密码");
                    Toast.makeText(activity.context,
                            "该手机号还没有注册过，不可以修改密码", Toast.LENGTH_SHORT)
                            .show();
                }

            } catch (JSONException e) {
                // A malformed reply closes the progress display and logs under the literal tag
                // "Tag" rather than the activity's logTag.
                activity.progressHelper.dismiss();
                e.printStackTrace();
                Log.e("Tag",
                        "解析修改密码获取验证码时的json数据错误...");
            }
        }
    }
}
