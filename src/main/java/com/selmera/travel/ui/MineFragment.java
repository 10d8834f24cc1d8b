/*
 * Builds the account page, wiring its change-password and logout rows to their listeners. It also
 * provides logout, which clears the app's stored data and then ends the whole app.
 */
package com.selmera.travel.ui;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selmera.travel.R;
import com.selmera.ui.ActivityStack;
import com.selmera.ui.ExitHelper;

public final class MineFragment extends CachedViewFragment
{
    /**
     * Assigned by LogoutConfirmListener to the "userLoginInfo" preferences just before logout
     * runs.
     */
    SharedPreferences userPrefs;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        final View view = inflater.inflate(R.layout.activity_mine, null);

        LinearLayout changePasswordLayout = (LinearLayout)view.findViewById(R.id.changepwd_but);
        LinearLayout logoutLayout = (LinearLayout)view.findViewById(R.id.logout_but);

        changePasswordLayout.setOnClickListener(new ChangePasswordClickListener(this));
        logoutLayout.setOnClickListener(new LogoutClickListener(this));

        return view;
    }

    /**
     * 退出登陆，并退出程序
     */
    @SuppressWarnings("deprecation")
    public final void logout()
    {
        // Called directly as a method, so it runs the fragment's destroy code without going
        // through the fragment manager.
        onDestroy();

        // 关掉所有activity
        ActivityStack.finishAll();

        // Cache and user data are cleared before killProcess, since the process ends at that call.
        ExitHelper.clearCache(getActivity());// 清空缓存
        ExitHelper.clearUserData(getActivity());// 清除用户数据

        // 结束进程
        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(0);

    }
}
