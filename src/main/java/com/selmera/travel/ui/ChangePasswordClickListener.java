/*
 * Opens ChangePasswordActivity when MineFragment's change-password row is tapped; if that activity
 * is already in the task, CLEAR_TOP finishes the activities above it.
 */
package com.selmera.travel.ui;

import android.content.Intent;
import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {

    final MineFragment fragment;

    ChangePasswordClickListener(MineFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.getActivity(), ChangePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
    }
}
