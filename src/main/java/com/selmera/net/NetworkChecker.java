/*
 * Answers two connectivity questions through the system ConnectivityManager: whether any network
 * reports CONNECTED, and whether the mobile network is connected or connecting.
 */
package com.selmera.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChecker
{
    	/**Application Context.*/
	    private Context	context;

    /**
     * 
     * @param context Application Context.
     */
    public NetworkChecker(Context context)
    {
        // Both checks use this context for every call, so it must be non-null.
        this.context = context;
    }

    /**
     * 网路通信状況
     * 
     * @return 有/無網路
     */
    public final boolean isConnected()
    {
        boolean connected = false;
        
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or a null info array yields false instead of an exception.
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int index = 0; index < info.length; index++) {
                    // The first CONNECTED entry of any type ends the scan; CONNECTING does not
                    // count here, unlike in hasActiveNetwork.
                    if (info[index].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }

    /**
     * モバイルネットワークの接続状態を取得
     * 
     * @return モバイルネットワークが接続中または接続処理中か
     */
    public final boolean hasActiveNetwork()
    {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile type is checked, so Wi-Fi alone gives false; a device without mobile
        // support gets null info and therefore false.
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return info != null && info.isConnectedOrConnecting();
    }
}
