/*
 * Runs on the thread whose looper it was created on and reacts to numeric codes posted by the
 * activity's worker threads. Code 2 finishes loading and resumes guidance, 3 reports a load
 * failure, 4 starts another delay thread, 8 clears bus info and 9 refreshes guidance; other codes
 * are ignored.
 */
package com.selmera.travel.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.selmera.wifi.ConnectState;

final class ActivityHandler extends Handler {
    final AnyWolkingActivityNew activity;

    ActivityHandler(AnyWolkingActivityNew activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 2:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                AudioManager am = (AudioManager) activity
                        .getSystemService(Context.AUDIO_SERVICE);
                boolean isWiredHeadsetOn = am.isWiredHeadsetOn();
                // A plugged-in wired headset leaves ConnectState untouched; bus info is still
                // reset and guidance resumed either way.
                if (!isWiredHeadsetOn) {
                    ConnectState.setReady();
                }
                activity.resetBusInfo();
                activity.busGuideManager.resume();
                break;


            case 3:
            	if (activity.toast != null) {
                    activity.toast.cancel();
                }
            	activity.messageHelper.show(activity,
                        "加载失败，请重新打开。");
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                break;
            case 4:
            	// The thread built here sets its mode to 3, so after its wait it posts code 3
            	// through activity.handler.
            	new NewPlaybackDelayThread(activity).start();
                break;
            case 8:
                activity.resetBusInfo();
                break;

            case 9:
                activity.busGuideManager.refresh();

        }
    }
}
