/*
 * Settings for one network; securityType 0 means open, 1 WEP, 2 WPA.
 */
package com.selmera.wifi;

public final class WifiProfile {
    public String ssid;
    public String password;
    public String ip;
    public String gateway;
    public int prefixLength;
    public int securityType;
}
