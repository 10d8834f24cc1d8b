/*
 * Worker thread that waits according to mode and then posts a numeric code to activity.handler, so
 * the follow-up runs on that handler's thread rather than here. Modes 2 and 3 add 1.5 s while
 * media plays, 3 then adds 3 s, 4 waits 15 s, and 11 posts code 9 every 5 s.
 */
package com.selmera.travel.ui;

import com.selmera.config.AppConfig;

// 按模式延时后向界面发送消息
final class NewPlaybackDelayThread extends Thread {
    private final int mode;
    final AnyWolkingActivityNew activity;

    NewPlaybackDelayThread(AnyWolkingActivityNew activity) {
        super();
        this.activity = activity;
        // Fixed at 3, so run takes the case-3 branch: 1.5 s more if audio is playing, then 3 s,
        // giving 3 to 4.5 s before code 3 is sent.
        mode = 3;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 2:
                try {
                    if (activity.mediaPlayer.isPlaying()) {
                        sleep(1500);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.handler.sendEmptyMessage(2);
                break;
            case 3:
                try {
                    if (activity.mediaPlayer.isPlaying()) {
                        sleep(1500);
                    }
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // An interrupt cuts the wait short; the code is still posted afterwards.
                activity.handler.sendEmptyMessage(3);
                break;
            case 4:
                try {
                    sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!AppConfig.ready) {
                    activity.handler.sendEmptyMessage(4);
                }
                break;
            // 实时刷新线程:9
            case 11:
                // stopped is read once per round, so one more code 9 can follow if it turns true
                // during the sleep.
                while (!activity.stopped) {
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.handler.sendEmptyMessage(9);
                }
                break;
            default:
                break;
        }
    }
}
