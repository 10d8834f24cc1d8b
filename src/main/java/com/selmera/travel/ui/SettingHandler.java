/*
 * Handler bound to SettingActivity whose handleMessage has only a default case, so every message
 * it receives is ignored.
 */
package com.selmera.travel.ui;

import android.os.Handler;
import android.os.Message;

final class SettingHandler extends Handler
{
    final SettingActivity activity;


    SettingHandler(SettingActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message){
    switch(message.what){
        default:
            break;
        }
    }
}
