/*
 * Passes the clicked view's id to selectTab as a tab index; tab views must use their position as
 * their id, since the id is compared with currentTab.
 */
package com.selmera.travel.ui;

import android.view.View;

final class TabClickListener2 implements View.OnClickListener {
    final AnyWolkingActivityNew activity;

    TabClickListener2(AnyWolkingActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 点击其他tab
        if (AnyWolkingActivityNew.currentTab != v.getId()) {
            activity.selectTab(v.getId());
        }
    }
}
