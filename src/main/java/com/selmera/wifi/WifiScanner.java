package com.selmera.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

public final class WifiScanner {
    private WifiController helper;
    private final String tag;

    public WifiScanner(Context ctx) {
        this.tag = "AnyWolkingActivity";
        this.helper = WifiController.getInstance(ctx);
    }

    public final boolean isWifiEnabled() {
        return this.helper.isWifiEnabled();
    }

    /**
     * Returns only scans whose SSID starts with the prefix, or null when none match, never an
     * empty list.
     */
    public final List getPrefixedScans() {
        List results = new ArrayList();
        this.helper.scan();
        List scans = this.helper.getScanResults();
        if (scans != null) {
            results.clear();

            for (int i = 0; i < scans.size(); i++) {
                ScanResult res = (ScanResult)scans.get(i);
                if (res.SSID.startsWith("selmera")) {
                    results.add(res);
                }
            }
        }

        return results.size() <= 0 ? null : results;
    }

    public final void restartScan() {
        this.helper.enableWifi();
        this.removeBusNetworks();
    }

    public final void removeBusNetworks() {
        this.helper.removeBySsidPrefix("selmera");
    }

    /**
     * Removes every prefixed network. If Wi-Fi was on when the app started and the device was on a
     * prefixed network, it cycles Wi-Fi with a 1-second blocking pause on the calling thread. If
     * Wi-Fi was off, it only disables Wi-Fi again.
     */
    public final void reconnectOnFail() {
        boolean onPrefixedNetwork = this.helper.getCurrentSsid().contains("selmera");
        this.helper.removeBySsidPrefix("selmera");
        if (WifiController.wasEnabled && onPrefixedNetwork) {
            this.helper.disableWifi();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.helper.enableWifi();
        } else {
            if (!WifiController.wasEnabled) {
                this.helper.disableWifi();
            }
        }
    }
}
