/*
 * Handles the JSON reply of an AQuery request by branching on status.message. "Wrong code",
 * "Timeout" and "Exist" each close the loading dialog, log and show a short toast. "Success" sends
 * message 1 to RegisterActivity's registerHandler, which closes the dialog and opens
 * LoginActivity. Any other message, or a null reply, changes nothing.
 */
package com.selmera.travel.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyCodeCallback extends com.androidquery.callback.AjaxCallback<JSONObject>
{

    final RegisterActivity activity;

    VerifyCodeCallback(RegisterActivity activity)
    {
        super();
        this.activity=activity;
    }

    public final void callback(String url, JSONObject jsonObject, com.androidquery.callback.AjaxStatus status)
    {
        // With no JSON object the method returns before touching any UI.
        if(jsonObject == null)
            return;
        try
        {
            // A missing status object or message key throws JSONException, which the catch block
            // handles.
            String s = jsonObject.getJSONObject("status").getString("message");
            if(s.equals("Wrong code"))
            {
                activity.loadingDialog.dismiss();
                Log.i(activity.logTag, "\u9a8c\u8BC1\u7801\u9519\u8BEF");
                Toast.makeText(activity.context, "\u9a8c\u8BC1\u7801\u9519\u8BEF", Toast.LENGTH_SHORT).show();
                return;
            }
            if(s.equals("Timeout"))
            {
                activity.loadingDialog.dismiss();
                Log.i(activity.logTag, "\u9a8c\u8bc1\u8d85\u65f6");
                Toast.makeText(activity.context, "\u9a8c\u8bc1\u8d85\u65f6", Toast.LENGTH_SHORT).show();
                return;
            }
            if(s.equals("Exist"))
            {
                activity.loadingDialog.dismiss();
                Log.i(activity.logTag, "\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c");
                Toast.makeText(activity.context, "\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c", Toast.LENGTH_SHORT).show();
                return;
            }
            if(s.equals("Success"))
            {
                // The loading dialog is not closed here, because RegisterHandler dismisses it when
                // it processes message 1.
                activity.registerHandler.sendMessage(activity.registerHandler.obtainMessage(1));
                return;
            }
        }
        catch (JSONException jsonexception)
        {
            // Parse errors are logged and the loading dialog is closed.
            jsonexception.printStackTrace();
            this.activity.loadingDialog.dismiss();
            Log.e(this.activity.logTag, "引路人注册json解析出错...");
            return;
        }
    }
}
