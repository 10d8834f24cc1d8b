/*
 * Runs UI steps for ChangePasswordActivity on two message codes posted by its network callbacks: 1
 * after a successful password change and 2 after a verification code was sent. Code 2 switches the
 * send button's look and starts a countdown whose listener later restores it.
 */
package com.selmera.travel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selmera.travel.R;
import com.selmera.ui.CountdownButton;

final class ChangePasswordHandler extends Handler {

    final ChangePasswordActivity activity;

    ChangePasswordHandler(ChangePasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Codes other than 1 and 2 are ignored.
        if (msg.what == 1)
        {
            activity.progressHelper.dismiss();
            Toast.makeText(activity.context,
                    "提交成功，即将跳到登录页面重新登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity.getBaseContext(),
                    LoginActivity.class);
            // If LoginActivity is already in the task, CLEAR_TOP finishes everything above it,
            // including this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        else if (msg.what == 2)
        {
            Toast.makeText(activity.context, "正在获取验证码，请稍等片刻"
                            + "，" + "60秒后可再次点击获取验证码",
                    Toast.LENGTH_LONG).show();
            activity.sendCodeButton.setBackground(activity.context.getResources().getDrawable(R.drawable.register_verificationvode_selected));
            activity.sendCodeButton.setContentDescription("双击重新获取验证码");// 替换辅助功能提示内容

            //启动倒计时
            CountdownButton countdownButton = new CountdownButton(activity.sendCodeButton, "后重新获取", "双击重新获取验证码");
            // CountdownFinishListener swaps the button background back once the countdown ends.
            countdownButton.setListener(new CountdownFinishListener(this));
            countdownButton.start();
        }
    }
}
