/*
 * Runs when the countdown started by RegisterHandler ends, putting the green selector background
 * back on the RegisterActivity's verify-code button, which RegisterHandler had switched to the
 * selected drawable.
 */
package com.selmera.travel.ui;

import com.selmera.travel.R;
import com.selmera.ui.OnCountdownFinishListener;

final class CountdownFinishedListener implements OnCountdownFinishListener
{

    final RegisterHandler handler;

    CountdownFinishedListener(RegisterHandler handler)
    {
        this.handler=handler;
    }

    public final void onFinish()
    {
        handler.activity.verifyCodeButton.setBackground(handler.activity.context.getResources().getDrawable(R.drawable.login_register_button_selector_green));
    }
}
