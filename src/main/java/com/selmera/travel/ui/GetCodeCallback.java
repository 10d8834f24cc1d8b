/*
 * Receives the JSON reply of an asynchronous AQuery request and branches on status.message.
 * "Success" closes the loading dialog and sends message 2 to RegisterActivity's registerHandler,
 * which starts the countdown on the verify-code button; "Limited" and "Exist" each show a short
 * toast. A reply that cannot be parsed closes the loading dialog and logs the error.
 */
package com.selmera.travel.ui;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class GetCodeCallback extends com.androidquery.callback.AjaxCallback<JSONObject>
{

    final RegisterActivity activity;

    GetCodeCallback(RegisterActivity activity)
    {
        super();
        this.activity=activity;
    }

    public final void callback(String url, JSONObject jsonObject, com.androidquery.callback.AjaxStatus status)
    {
        // With a null reply the whole body is skipped, so no toast, log or dialog change happens.
        if(jsonObject != null)
        {
            Log.i(this.activity.logTag, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u65f6json\u6570\u636e\u83b7\u53d6\u5230\u7684\u662f\uff1a\uff1a========"+jsonObject.toString());
            try
            {
                // Either lookup throws JSONException when the status object or its message key is
                // missing, which sends control to the catch block.
                String result = jsonObject.getJSONObject("status").getString("message");
                // A message other than the three compared here falls through all branches with no
                // effect.
                if(result.equals("Success"))
                {
                    activity.loadingDialog.dismiss();
                    Log.i(this.activity.logTag, "\u6B63\u5728\u83B7\u53D6\u9A8C\u8BC1\u7801\uFF0C\u8BF7\u7A0D\u7B49\u7247\u523B\u3002\u3002\u3002");
                    // Message 2 makes RegisterHandler show a toast, swap the button's background
                    // and start a CountdownButton.
                    activity.registerHandler.sendMessage(activity.registerHandler.obtainMessage(2));
                } else
                if(result.equals("Limited"))
                {
                    Log.i(activity.logTag, "\u60A8\u4ECA\u5929\u5DF2\u7ECF\u83B7\u53D6\u8FC73\u6B21\u9A8C\u8BC1\u7801\u4E86\uFF0C\u8BF7\u660E\u5929\u518D\u8BD5\u5427");
                    Toast.makeText(activity.context, "\u60A8\u4ECA\u5929\u5DF2\u7ECF\u83B7\u53D6\u8FC73\u6B21\u9A8C\u8BC1\u7801\u4E86\uFF0C\u8BF7\u660E\u5929\u518D\u8BD5\u5427", Toast.LENGTH_SHORT).show();
                } else
                if(result.equals("Exist"))
                {
                    activity.loadingDialog.dismiss();
                    Log.i(activity.logTag, "\u8BE5\u624B\u673A\u53F7\u5DF2\u6CE8\u518C");
                    Toast.makeText(activity.context, "\u8BE5\u624B\u673A\u53F7\u5DF2\u6CE8\u518C", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            catch(JSONException jsonexception)
            {
                // Parse failures still close the loading dialog before logging.
                activity.loadingDialog.dismiss();
                jsonexception.printStackTrace();
                Log.e("Tag", "\u89E3\u6790\u83B7\u53D6\u9A8C\u8BC1\u7801\u65F6\u7684json\u6570\u636E\u9519\u8BEF...");
                return;
            }
        }
    }
}
