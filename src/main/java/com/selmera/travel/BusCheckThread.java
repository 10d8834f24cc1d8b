package com.selmera.travel;

import com.selmera.busdata.BusMessage;
import com.selmera.connector.FrameEncoder;
import com.selmera.ui.HexUtils;
import com.selmera.wifi.Payload;
import com.selmera.wifi.WifiDataManager;

final class BusCheckThread extends Thread{
   final BusMonitor monitor;
  private final int checkType;
     BusCheckThread(BusMonitor busmonitor){
		super();
		monitor = busmonitor;
		checkType = BusMonitor.CONNECT_TO_CURRENT_WIFI;
	}

  @Override
  public final void run() {
      switch (checkType){
          case BusMonitor.CONNECT_TO_CURRENT_WIFI:{
              if((monitor.busArray == null) ||(monitor.busArray.length - 1 < monitor.busIndex))
                  break;
              try{
                  WifiDataManager localWifiDataManager1 = monitor.wifiManager;
                  String currentSsid = localWifiDataManager1.getCurrentSsid();
                  String str2 = "currentSsid:" + currentSsid ;
                  String str3 = "busArray[busIndex].ssid:" + monitor.busArray[monitor.busIndex].text;
                  if((currentSsid != null) && (monitor.busArray[monitor.busIndex].text.equals(currentSsid)));

                  else {
                      String currentSsidForShow = monitor.busArray[monitor.busIndex].text;
                      monitor.wifiManager.connectToWifi(currentSsidForShow,true);
                      try {
                          Thread.sleep(300L);
                      } catch (InterruptedException e) {
                          e.printStackTrace();
                      }
                  }
                  byte[] arrayOfByte1 = monitor.busArray[monitor.busIndex].data;
                  String str4 = "before:" + HexUtils.bytesToHex(arrayOfByte1);
                  Payload localInfo = new Payload();
                  byte[] arrayOfByte2 = new byte[32];
                  localInfo.data = arrayOfByte2;
                  byte[] arrayOfByte3 = monitor.busArray[monitor.busIndex].data;
                  byte[] arrayOfByte4 = localInfo.data;
                  System.arraycopy(arrayOfByte3,0,arrayOfByte4,0,32);
                 byte[] arrayOfByte5 = localInfo.data;
                  int k = (byte)(0xF & arrayOfByte5[3]);
                  int m = (byte)((0x20 | k));
                  arrayOfByte5[3] = ((byte)m);
                  byte[] arrayOfByte6 = localInfo.data;
                  int n=arrayOfByte6.length;
                  int n_lessone=n-1;
                  byte[] arrayOfByte7 =BusMessage.encodechecksum( arrayOfByte6, n_lessone);
                  byte[] checkfound= FrameEncoder.wrapPayload(arrayOfByte7);
                  byte[] arrayOfByte8 = monitor.busArray[monitor.busIndex].data;
                  String str5 = "after:" + HexUtils.bytesToHex(arrayOfByte8);
                  monitor.wifiManager.sendData(checkfound);
                  return;
              }catch (Exception localException){
                  return;
              }

          }
      }

  }
}
