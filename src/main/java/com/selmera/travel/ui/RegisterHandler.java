/*
 * Message handler for RegisterActivity that turns two message codes into UI changes. what=1, sent
 * by VerifyCodeCallback on success, closes the loading dialog, shows a toast and opens
 * LoginActivity. what=2, sent by GetCodeCallback, shows a long toast, changes the verify-code
 * button and starts a CountdownButton whose end is handled by CountdownFinishedListener. Any other
 * code is ignored.
 */
package com.selmera.travel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selmera.travel.R;
import com.selmera.ui.CountdownButton;

final class RegisterHandler extends Handler
{
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity)
    {
        super();
        this.activity=activity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what==1)
        {
            activity.loadingDialog.dismiss();
            Toast.makeText(activity.context, "注册成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity.getBaseContext(),LoginActivity.class);
            // CLEAR_TOP reuses a LoginActivity already in the task by finishing the screens above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            return;
        }
        if(message.what==2)
        {
            Toast.makeText(activity.context, "正在获取验证码，请稍等片刻，60秒后可再次点击获取验证码", Toast.LENGTH_LONG).show();
            // This selected drawable stays until CountdownFinishedListener restores the green
            // selector when the count ends.
            activity.verifyCodeButton.setBackground(activity.context.getResources().getDrawable(R.drawable.register_verificationvode_selected));
            activity.verifyCodeButton.setContentDescription("双击重新获取验证码");
            // A new CountdownButton is created for every what=2 message.
            CountdownButton verifyCodeCountdownButton = new CountdownButton(activity.verifyCodeButton, "后重新获取", "双击重新获取验证码");
            verifyCodeCountdownButton.setListener(new CountdownFinishedListener(this));
            verifyCodeCountdownButton.start();
            return;
        }
    }
}
