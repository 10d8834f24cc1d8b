/*
 * Restores the send-code button to its green selector background when the resend countdown started
 * by ChangePasswordHandler finishes, reaching the activity through that handler.
 */
package com.selmera.travel.ui;

import com.selmera.travel.R;
import com.selmera.ui.OnCountdownFinishListener;

final class CountdownFinishListener implements OnCountdownFinishListener {

    final ChangePasswordHandler handler;

    CountdownFinishListener(ChangePasswordHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onFinish()
    {
        handler.activity.sendCodeButton.setBackground(handler.activity.context.getResources().getDrawable(R.drawable.login_register_button_selector_green));
    }
}
