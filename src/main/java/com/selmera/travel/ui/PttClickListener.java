/*
 * On a press, a non-zero ConnectState.state is set back to idle and then ready and guidance is
 * reset; in every case any current toast is cancelled and the "PTT" message shown.
 */
package com.selmera.travel.ui;

import android.view.View;

import com.selmera.wifi.ConnectState;

final class PttClickListener implements View.OnClickListener {
    final AnyWolkingActivityNew activity;

    PttClickListener(AnyWolkingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int currentState = ConnectState.state;
        if (currentState != 0) {
            ConnectState.setIdle();
            ConnectState.setReady();
            activity.busGuideManager.reset();
        }
        if (activity.toast != null) {
            activity.toast.cancel();
        }
        activity.messageHelper.show(activity, "PTT");
    }
}
