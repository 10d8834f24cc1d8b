/*
 * Runs InstallLine's screen actions for the message codes kept as fields on that activity. Most
 * codes only show a toast. msgCityReady copies the saved city into the activity and, if the
 * network check passes, starts a fetch and clears autoRefresh; msgRefresh starts a fetch without
 * any check.
 */
package com.selmera.install;

import android.os.Handler;
import android.os.Message;

import com.selmera.travel.R;

final class InstallLineHandler extends Handler
{
    final InstallLine installLine;

    InstallLineHandler(InstallLine installline)
    {
        installLine = installline;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // An if chain is used because the message codes are instance fields, not constants, and so
        // cannot be switch labels.
        if (message.what == installLine.msgReload) {
            installLine.helper.show(installLine, installLine.getString(R.string.install_line_page));
        } else if (message.what == installLine.msgSelectCityFirst) {
            installLine.helper.show(installLine, installLine.getString(R.string.install_line_page_select_city_first));
        } else if (message.what == installLine.msgCityReady) {
            String currentCityDisplay = installLine.getString(R.string.install_line_page_current_city_0) + installLine.prefs.getCityName() + installLine.getString(R.string.install_line_page_current_city_1);
            installLine.currentCityText.setText(currentCityDisplay);
            // cityName and cityCode are loaded here, so a fetch started later builds its URL from
            // the saved city.
            installLine.cityName = installLine.prefs.getCityName();
            installLine.cityCode = installLine.prefs.getCityId();

            // autoRefresh is cleared only when a fetch really starts here, so onOnline may still
            // refresh once if this check fails.
            if (installLine.cityLocator.checkNetwork()) {
                installLine.autoRefresh = false;
                installLine.fetchSupportLines();
                (new SupportLinesTask(installLine)).execute(new Integer[0]);
            }
        } else if (message.what == installLine.msgNetError) {
            installLine.helper.show(installLine, installLine.getString(R.string.install_line_page_net_is_not_ok));
        } else if (message.what == installLine.msgNoInstall) {
            installLine.helper.show(installLine, installLine.getString(R.string.install_line_page_city_no_install_seeing));
        } else if (message.what == installLine.msgRefresh) {
            // Called from onOnline, which has already checked that a city is saved.
            installLine.fetchSupportLines();
            (new SupportLinesTask(installLine)).execute(new Integer[0]);
        }
    }
}
