/*
 * Wraps the system WifiManager in one shared instance to toggle Wi-Fi, scan, and add, enable, find
 * or remove saved networks. SSIDs are stored and compared with surrounding double quotes, so
 * callers pass bare names. createConfiguration builds a configuration from a WifiProfile and drops
 * any saved network with the same SSID. It then sets open, WEP or WPA keys, and through reflection
 * on fields reached by name it sets a static address, a default route and a DNS server. addNetwork
 * then saves and enables the configuration, undoing the save if enabling fails.
 */
package com.selmera.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class WifiController {

    private WifiManager wifiManager;
    /**
     * Filled by scan(); stays null until scan() has run, and getScanResults hands it out as is.
     */
    private List scanResults;
    private List savedNetworks;
    /**
     * Read once at construction; getCurrentNetworkId and getCurrentSsid query the manager afresh
     * instead.
     */
    private WifiInfo wifiInfo;
    public static boolean wasEnabled = false;

    //singleton
    private static WifiController instance = null;

    //private constructor create variable
    private WifiController(final Context context){
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
    }

    //make sure only one instance in any circumstance
    public static synchronized WifiController getInstance(final Context context){
        // Later calls ignore their context argument; every caller shares the manager obtained from
        // the first context.
        if(instance==null){
            instance = new WifiController(context);
        }
        return instance;
    }

    /**
     * Reads a public field by name through getField, which also searches superclasses; throws
     * NoSuchFieldException if no such public field exists.
     */
    private static Object readPublicField(Object extl, String name)
            throws IllegalAccessException, NoSuchFieldException {
        Class<? extends Object> extlClass = extl.getClass();
        Field field = extlClass.getField(name);
        Object ret = field.get(extl);
        return ret;
    }

    /**
     * Reads a field of any access by first making it accessible; getDeclaredField searches only
     * the object's own runtime class, not its superclasses.
     */
    private static Object readDeclaredField(Object extl, String name)
            throws IllegalAccessException, NoSuchFieldException {
        Class<? extends Object> extlClass = extl.getClass();
        Field field = extlClass.getDeclaredField(name);
        field.setAccessible(true);
        Object ret = field.get(extl);
        return ret;
    }	    
    
    /**
     * Saves the configuration and at once enables it with every other network disabled (second
     * argument true), returning the new id or -1.
     */
    public final int addNetwork(final WifiConfiguration wifiConfig) {

        int netId = wifiManager.addNetwork(wifiConfig);
        final boolean b = wifiManager.enableNetwork(netId, true);
        if (!b){
            // A failed enable gives -1 and removes the entry that addNetwork saved.
            wifiManager.removeNetwork(netId);
            netId = -1;
        }
        
        return netId;

    }

    /**
     * Precondition: profile.ssid is set, since it is quoted and used for the duplicate lookup. A
     * reflection failure is only printed, so the returned configuration may lack the static
     * address yet still carry the security settings.
     */
    public final WifiConfiguration createConfiguration(final WifiProfile profile) {

        //Clear the encryption data
        final WifiConfiguration wifiConfig = new WifiConfiguration();
        // Clearing every bit set first means only the bits chosen below take effect.
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
 
        //quoted SSID
        wifiConfig.SSID = "\"" + profile.ssid + "\"";

        //remove any saved network with the same SSID
        final WifiConfiguration tempConfig = this.findBySsid(profile.ssid);
        // Removing the old entry means the configuration added later replaces a saved network of
        // the same SSID rather than sitting beside it.
        if (tempConfig != null){
            wifiManager.removeNetwork(tempConfig.networkId);
        }
      
        //enable OPEN security (no password)
        if (profile.securityType == 0) {
            // Values of securityType outside 0 to 2 match none of the three blocks, leaving all
            // security bits cleared.
            wifiConfig.wepKeys[0] = "";
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.wepTxKeyIndex = 0;
        }
        
        //enable WEP security (using password)
        if(profile.securityType == 1){
            // The WEP key goes in slot 0, quoted like the SSID, and wepTxKeyIndex 0 selects that
            // slot.
            wifiConfig.hiddenSSID = true;
            //wep
            wifiConfig.wepKeys[0] = "\"" + profile.password + "\"";
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.wepTxKeyIndex = 0;
        }

        //enable WPA security (using password)
        if(profile.securityType == 2){
            //wpa
            wifiConfig.preSharedKey = "\"" + profile.password + "\"";
            //hidden SSID
            wifiConfig.hiddenSSID = true;
            // WPA uses a pre-shared key and allows both TKIP and CCMP as group and pairwise
            // ciphers.
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            
            //group - CCMP
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            //pairwise - CCMP
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
           
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
        }

        //set a static ip, gateway and dns through hidden fields
        try
        {
            // Enum.valueOf with the field's own type sets the ipAssignment field to STATIC without
            // naming its enum class at compile time.
            Field ipAssignmentField = wifiConfig.getClass().getField("ipAssignment");
            ipAssignmentField.set(wifiConfig,
                    Enum.valueOf((Class<Enum>) ipAssignmentField.getType(), "STATIC"));
 
            String ipAddresss = profile.ip;//IP address
            InetAddress inetAddress = InetAddress.getByName(ipAddresss);
            int prefixLength = profile.prefixLength;
 
            Object linkPropertiesObj = readPublicField(wifiConfig, "linkProperties");
            if (linkPropertiesObj != null)
            {
                Class laClass = Class.forName("android.net.LinkAddress");
                Constructor laConstructor = laClass.getConstructor(new Class[] {
                    InetAddress.class, int.class});
                Object linkAddressObj = laConstructor.newInstance(inetAddress, prefixLength);
 
                ArrayList mLinkAddresses = (ArrayList)readDeclaredField(linkPropertiesObj, "mLinkAddresses");
                mLinkAddresses.clear();
                mLinkAddresses.add(linkAddressObj);
              
            }
 
            String gateName = profile.gateway;
            InetAddress gate = InetAddress.getByName(gateName);
 
            // The same linkProperties object is read again; its route list is cut down to one
            // route through the gateway.
            Object domainNameServerObj = readPublicField(wifiConfig, "linkProperties");
            if (domainNameServerObj != null)
            {
                Class raClass = Class.forName("android.net.RouteInfo");
                Constructor raConstructor = raClass.getConstructor(new Class[] {InetAddress.class});
                Object routeAddressObj = raConstructor.newInstance(gate);
 
                ArrayList routes = (ArrayList)readDeclaredField(domainNameServerObj, "mRoutes");
                routes.clear();
 
                routes.add(routeAddressObj);
          
            }
 
            // The DNS list is replaced by this one fixed server, whatever the profile holds.
            String dns = "8.8.8.8";
            InetAddress dnsAddr = InetAddress.getByName(dns);

            Object propertiesObj = readPublicField(wifiConfig, "linkProperties");
            if (propertiesObj != null)
            {
                ArrayList mDnses = (ArrayList)readDeclaredField(propertiesObj, "mDnses");
 
                mDnses.clear(); // replace the dns servers
                mDnses.add(dnsAddr);
            }

            // updateNetwork sits inside the try, so it is skipped whenever any reflective step
            // above throws.
            wifiManager.updateNetwork(wifiConfig);
            
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return wifiConfig;   
    }
    
    /**
     * Scans the saved networks in order and returns the first whose stored SSID equals the quoted
     * argument; for example, examplenet matches "examplenet". Returns null if nothing matches or
     * the manager gives no list.
     */
    public final WifiConfiguration findBySsid(final String ssid) {
        
        //look up a saved network by its quoted SSID
        final List<WifiConfiguration> wifiConfigs = wifiManager.getConfiguredNetworks();
        if (wifiConfigs != null){
            
            for (final WifiConfiguration wifiConfig : wifiConfigs) {
                if (wifiConfig.SSID.equals("\""+ssid+"\"")) {
                    return wifiConfig;
                }
            }
        }
        
        return null;
    }


    /**
     * Only requests the change and returns before the radio is necessarily up, so calls that
     * follow may run while Wi-Fi is still turning on.
     */
    public final void enableWifi(){
        if(!wifiManager.isWifiEnabled()){ 
            wifiManager.setWifiEnabled(true); 
        }
    }
    
    /**
     * Enables the saved network, disables all others, and returns the manager's result.
     */
    public final boolean enableNetwork(final int netId){
        return wifiManager.enableNetwork(netId, true);
    }
    
    public final void disableWifi(){
        if(wifiManager.isWifiEnabled()){ 
            wifiManager.setWifiEnabled(false); 
        }
    }    
        
    /**
     * Removes every saved network whose quoted SSID starts with the prefix; for example, the
     * prefix exa removes "examplenet".
     */
    public final void removeBySsidPrefix(final String ssidPrefix){
        
        final List<WifiConfiguration> wifiConfigs = wifiManager.getConfiguredNetworks();
        if (wifiConfigs != null){
            
            for (final WifiConfiguration wifiConfig : wifiConfigs) {
                if (wifiConfig.SSID.startsWith("\""+ssidPrefix)) {
                    wifiManager.removeNetwork(wifiConfig.networkId);
                }
            }
        }        
        
    }
    
    /**
     * Returns one of WifiManager's WIFI_STATE_ constants.
     */
    public final int getWifiState(){
        return wifiManager.getWifiState();
    }
    
    public final void removeBySsid(final String ssid){
        final WifiConfiguration config = findBySsid(ssid);
        if (config != null){
            wifiManager.removeNetwork(config.networkId);
        }
    }    
    
    public final boolean isWifiEnabled() { 
        return wifiManager.isWifiEnabled() ;
    }
    
    /**
     * startScan only starts a scan, so the lists read straight after are whatever the manager
     * already holds, not necessarily this scan's results.
     */
    public final void scan(){
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
        savedNetworks = wifiManager.getConfiguredNetworks();
    }
    
    public final List getScanResults(){
        return scanResults;
    }
    
    public final void disconnect(){
        wifiManager.disconnect();
    }
    
    public final int getCurrentNetworkId(){
    	final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    	// A missing connection info gives -1, the same value removeCurrentNetwork treats as no
    	// current network.
    	if (wifiInfo == null) {
            return -1;
        }
        int currentNetworkId = wifiInfo.getNetworkId();
    	return currentNetworkId;
    }    

    /**
     * Returns false when no current id is known; otherwise returns the manager's result for
     * removing that saved network.
     */
    public final boolean removeCurrentNetwork(){
    	int currentNetworkId = this.getCurrentNetworkId();
    	if (currentNetworkId==-1) {
            return false;
        }
    	return wifiManager.removeNetwork (currentNetworkId);
    }
 
    public final String getCurrentSsid(){
    	return wifiManager.getConnectionInfo().getSSID();
    }

}
