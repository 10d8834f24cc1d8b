/*
 * Callbacks WifiDataManager invokes on timeouts, cancellation and stored reply frames.
 */
package com.selmera.wifi;

public interface WifiListener {
    void onBusTimeout();
    void onReconnect();
    void onWifiData(Payload payload);
    void onWifiRemoved(String ssid);
}
