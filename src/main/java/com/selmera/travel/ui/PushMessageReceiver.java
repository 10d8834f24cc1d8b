/*
 * Listens for the push service's broadcast: an int "title" extra of 0 just sets Welcome.active,
 * while any other value clears it and shows the "content" text in a scrollable alert whose OK
 * button uses welcome.dialogListener.
 */
package com.selmera.travel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selmera.pushmessage.PushMessageService;
import com.selmera.ui.AlertDialogBuilder;

final class PushMessageReceiver extends BroadcastReceiver {
    final Welcome welcome;

    PushMessageReceiver(Welcome welcome) {
        super();
        this.welcome = welcome;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                PushMessageService.pushAction)) {
            // A missing extra reads as 0, the no-dialog case.
            int type = intent.getIntExtra(
                    "title", 0);
            String pushAlertContent = intent.getStringExtra(
                    "content");
            if (type == 0) {
                Welcome.active = true;
            } else { // 弹出消息对话框
                // When online, WelcomeInitTask keeps polling while active is false, so its startup
                // work waits until active is set again or Welcome.exiting turns true.
                Welcome.active = false;
                AlertDialogBuilder builder = new AlertDialogBuilder(
                        welcome);
                builder.setTitle("任我行消息提醒")
                        .setMessage(pushAlertContent)
                        .setPositiveButton(
                                "确定",
                                welcome.dialogListener).enableScrollContent();
                builder.create().show();
            }
        }
    }
}
