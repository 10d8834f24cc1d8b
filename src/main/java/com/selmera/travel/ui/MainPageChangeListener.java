/*
 * Switches the main screen between its two pages, the current-line page (0) and the bus search
 * page (1). onPageSelected records the page in the static AnyWolkingActivity.searchMode. When the
 * pager comes to rest, onPageScrollStateChanged reconfigures the activity for that mode: network
 * state flags, loading dialog, buttons, title, a notice through the activity's notifier, and the
 * activity's own start or stop code.
 */
package com.selmera.travel.ui;

import android.view.View;
import android.widget.TextView;

import com.selmera.BusSearch.CityLocator;
import com.selmera.wifi.ConnectState;
import com.selmera.travel.R;

final class MainPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final AnyWolkingActivity activity;

    MainPageChangeListener(AnyWolkingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Positions other than 0 and 1 leave searchMode unchanged.
        switch (position)
        {
            case 0:
                AnyWolkingActivity.searchMode = 0;
                break;
            case 1:
                AnyWolkingActivity.searchMode = 1;
                break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int arg0)
    {
        // Acts only on scroll state 0, after the pager has come to rest, using the mode stored by
        // onPageSelected.
        switch (arg0)
        {
            // State 0 is ViewPager.SCROLL_STATE_IDLE. It also fires after a drag that settles back
            // on the same page, so the block for the current mode can run again.
            case 0:
                if (AnyWolkingActivity.searchMode == 0)
                {
                    activity.searchFragment.hideDialogs();
                    ConnectState.setReady();
                    CityLocator.networkOk = true;
                    // 关闭加载中对话框
                    if (activity.loadingDialog != null)
                    {
                        activity.loadingDialog.cancel();
                        activity.loadingDialog = null;
                    }
                    activity.settingButton.setVisibility(View.VISIBLE);// 展开设置按钮
                    activity.appointButton.setText("公交车查询");// 改变公交信息按钮显示

                    activity.notifier.show(activity,
                            activity.getString(R.string.current_line_page));

                    // The title view is looked up again each time and stored back into the
                    // activity.
                    activity.titleText = (TextView) activity.findViewById(R.id.title_text);
                    activity.titleText.setText(activity.getString(R.string.current_line_page));

                    // Called as an ordinary method, so it runs the activity's start code without
                    // the system changing its lifecycle state.
                    activity.onStart();
                }
                else if (AnyWolkingActivity.searchMode == 1)
                {
                    activity.notifier.cancelAll();
                    ConnectState.setFailed();
                    CityLocator.networkOk = false;

                    activity.resetBusInfo();
                    // onPause and onStop are likewise invoked directly to run the activity's stop
                    // code while it stays on screen.
                    activity.onPause();
                    activity.onStop();
                    // Any exception from stopping the bus service is swallowed, so the rest of the
                    // page switch still runs.
                    try {
                        activity.busService.stop();
                    } catch (Exception ex) {
                        // ignore
                    }

                    activity.searchFragment.refreshSearchState();
                    activity.searchFragment.resetSearchView();

                    activity.settingButton.setVisibility(View.GONE);// 隐藏设置按钮
                    activity.appointButton.setText("公交导盲");// 改变公交信息按钮显示

                    activity.notifier.show(activity, activity.getString(R.string.search_bus_page));

                    activity.titleText = (TextView) activity.findViewById(R.id.title_text);
                    activity.titleText.setText(activity.getString(R.string.search_bus_page));
                }
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
