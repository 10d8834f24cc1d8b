/*
 * Reports the outcome of a feedback submission. A null reply shows a network toast, a "Success"
 * status clears the input and counts the submission, and any other status shows a failure toast.
 * On the fifth success counted by this activity instance it stamps a static time that all
 * FeedbackActivity instances share.
 */
package com.selmera.travel.ui;

import android.content.Context;
import android.os.SystemClock;
import android.widget.EditText;

import com.selmera.travel.R;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackCallback extends com.androidquery.callback.AjaxCallback<JSONObject> {

    final FeedbackActivity activity;
    private final Context context;
    private final EditText input;

    FeedbackCallback(FeedbackActivity activity, Context context, EditText input)
    {
        this.activity = activity;
        this.context = context;
        this.input = input;
    }

    @Override
    public final void callback(String url, JSONObject json, com.androidquery.callback.AjaxStatus status)
    {
        if (json != null)
        {
            String codeString;
            String messageString;
            try {
                JSONObject jsonstatus = json.getJSONObject("status");
                // Reading "code" still requires the key, so a reply without it falls into the
                // catch even when the message is Success.
                codeString = jsonstatus.getString("code");
                messageString = jsonstatus.getString("message");

                // Compared ignoring case, so "success" or "SUCCESS" also count.
                if ("Success".equalsIgnoreCase(messageString))
                {
                    activity.toastManager.show(context,
                            activity.getString(R.string.feedback_page_success));

                    input.setText("");

                    activity.feedbackCount++;
                    // Checked with ==, so only the fifth success records the time; the sixth and
                    // later leave it as it is.
                    if (activity.feedbackCount == 5)
                    {
                        // uptimeMillis counts from boot and excludes deep sleep, so this stamp
                        // only compares with other uptime readings from the same boot.
                        FeedbackActivity.lastFeedbackTime = SystemClock
                                .uptimeMillis();
                    }
                }
                else
                {
                    activity.toastManager.show(context,
                            activity.getString(R.string.feedback_page_fail));
                }
            } catch (JSONException e) {
                // A malformed reply shows no toast at all.
                e.printStackTrace();
            }

        }
        else
        {
            activity.toastManager.show(context,
                    activity.getString(R.string.feedback_page_net_not_ok));
        }
    }
}
