package com.selmera.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.provider.Settings;

public final class StaticIpConnector {
    
    private Context context;
    private WifiProfile profile;
    private WifiController wifi;
    private final int prefixLength = 8;
    
    public StaticIpConnector(final Context context){
        this.context = context;
        wifi = WifiController.getInstance(context);
        profile = new WifiProfile();
        // RandomIpAddress sets every octet within 0 to 255, so formatAddress does not return null
        // here.
        profile.ip = new RandomIpAddress().formatAddress();
        profile.gateway = "10.0.0.1";
        profile.password = "examplenet";
        //WPA
        profile.securityType = 2;       
        profile.prefixLength = prefixLength;       
    }
    
    private final String tag = "AnyWolkingActivity";
    private final String ssid = "examplenet"; 
    
    private static int getSdkVersion(){
    	int sdkVersion = 0;
    	try {
    		sdkVersion = Build.VERSION.SDK_INT;
    	} catch (NumberFormatException nfe) {
    	}
    	return sdkVersion;
    }
        
    public final boolean connect(final String ssid){
        
        wifi.enableWifi();
        
        final WifiConfiguration netConfig = wifi.findBySsid(ssid);
        
        //older releases read the static ip settings from system settings
        if (getSdkVersion()<=10){
            Settings.System.putString(context.getContentResolver(),  "wifi_use_static_ip", "1");
            Settings.System.putString(context.getContentResolver(),  "wifi_static_gateway", profile.gateway);
            Settings.System.putString(context.getContentResolver(),  "wifi_static_netmask", "255.0.0.0");
            Settings.System.putString(context.getContentResolver(),  "wifi_static_ip", profile.ip);
        }   
          
        // With no saved entry, the argument becomes the profile's SSID before the configuration is
        // built; -1 from addNetwork means either the add or the enable failed.
        if(netConfig == null){
            profile.ssid = ssid;
            final WifiConfiguration wifiConfig = wifi.createConfiguration(profile);
            final int netId = wifi.addNetwork(wifiConfig);
            if(netId!=-1) {
            	return true;
            } else {
                return false;
            }
        } else {
            if(wifi.enableNetwork(netConfig.networkId)){
                return true;
            } else {
                return false;
            }
        }
    }
    
}
