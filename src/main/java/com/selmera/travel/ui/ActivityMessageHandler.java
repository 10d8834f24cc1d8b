/*
 * Runs UI reactions for an AnyWolkingActivity on the thread that owns the handler, chosen by
 * message code. Depending on the code it closes the sync dialog and resumes the bus service, shows
 * a load-failure notice, starts a worker thread, resets bus info or refreshes the bus service.
 */
package com.selmera.travel.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.selmera.wifi.ConnectState;

final class ActivityMessageHandler extends Handler {
    final AnyWolkingActivity activity;

    ActivityMessageHandler(AnyWolkingActivity owner) {
        super();
        activity = owner;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 2 closes any open sync dialog. It marks the connection ready only when no wired
            // headset is plugged in, and resets bus info before resuming the bus service.
            case 2:
                if (activity.syncDialog != null) {
                    activity.syncDialog.dismiss();
                }
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
                if (!isWiredHeadsetOn) {
                    ConnectState.setReady();
                }
                activity.resetBusInfo();
                activity.busService.resume();
                break;
            case 3:
                // Code 3 cancels the current toast before the load-failure notice is shown, then
                // closes the sync dialog if there is one.
                if (activity.toast != null) {
                    activity.toast.cancel();
                }
                activity.notifier.show(activity, "加载失败，请重新打开。");
                if (activity.syncDialog != null) {
                    activity.syncDialog.dismiss();
                }
                break;
            case 4:
                activity.startWorkerThread();
                break;
            case 8:
                activity.resetBusInfo();
                break;
            case 9:
                // Code 9 is the last case, so its missing break lets nothing fall through. Codes
                // not listed are ignored.
                activity.busService.refresh();
        }

    }
}
