/*
 * Drives the welcome screen's startup. onPreExecute resets the shared static flags and shows the
 * welcome toast; doInBackground waits for Welcome.active when online, then starts city lookup, the
 * ready timer and the local database check; onPostExecute picks login or the update check. Both
 * outer steps run on the UI thread.
 */
package com.selmera.travel.ui;

import android.os.AsyncTask;

import com.selmera.BusSearch.CityLocator;
import com.selmera.wifi.WifiScanner;
import com.selmera.travel.R;

final class WelcomeInitTask extends AsyncTask {
    final Welcome welcome;

    WelcomeInitTask(Welcome welcome) {
        super();
        this.welcome = welcome;
    }

    private Integer initData() {
        if (welcome.networkChecker.isConnected()) {
            // Polls every 50 ms until active is set or exiting turns true; offline the wait is
            // skipped.
            while (!Welcome.active) {
                if (Welcome.exiting) {
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        welcome.cityLocator.fetchCity();
        WelcomeTimers.startReadyTimer();
        welcome.checkLocalDatabases();
        return 0;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return this.initData();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Both flags are set together by the timer runnables, so this is the timed-out case; the
        // first failing check, in the order city name, source info, then the four data flags,
        // picks the toast.
        if (Welcome.exiting && WelcomeTimers.ready) {
            if (welcome.currentCityName.equals("")) {
                welcome.toastHelper.show(welcome,
                        welcome.getString(R.string.welcome_page_get_city_fail));
            } else if (!welcome.cityInfoReady) {
                // 更新信息源加载失败
                welcome.toastHelper.show(welcome,
                        welcome.getString(R.string.welcome_page_get_resource_fail));
            } else if (!(welcome.cityDataReady && welcome.lineDataReady
                    && welcome.stopDataReady && welcome.infoDataReady)) {
                // 更新源更新失败
                welcome.toastHelper.show(welcome,
                        welcome.getString(R.string.welcome_page_data_update_fail));
            }
            welcome.checkLogin();
        } else if (!Welcome.exiting) {
            if (Welcome.cityTimedOut) {
                welcome.checkLogin();
            } else {
                welcome.appUpdater.checkUpdate();
            }
        }
        // From here WelcomeHandler no longer shows the located-city toast or requests the version.
        Welcome.exiting = true;
        CityLocator.networkOk = true;
    }

    @Override
    protected final void onPreExecute() {
        // The flags are static and outlive one run, so each run starts from false.
        WelcomeTimers.ready = false;
        Welcome.exiting = false;
        Welcome.timeoutCancelled = false;
        new WifiScanner(welcome).removeBusNetworks();
        welcome.cityDataLoader.resetUpdateCount();
        welcome.toastHelper.show(welcome,
                welcome.getString(R.string.welcome_page_welcome_to_selmera));

    }
}
