/*
 * A background thread that puts the phone on the selected bus's Wi-Fi network and then sends that
 * bus one 32-byte message built from its stored data. It reads busArray, busIndex and wifiManager
 * directly from the shared BusMonitor.
 */
package com.selmera.travel;

import com.selmera.busdata.BusMessage;
import com.selmera.connector.FrameEncoder;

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
              // Nothing is sent when there is no snapshot or when busIndex is past its end.
              if((monitor.busArray == null) ||(monitor.busArray.length - 1 < monitor.busIndex))
                  break;
              try{
                  String currentSsid = monitor.wifiManager.getCurrentSsid();
                  if((currentSsid == null) || !(monitor.busArray[monitor.busIndex].text.equals(currentSsid))) {
                      monitor.wifiManager.connectToWifi(monitor.busArray[monitor.busIndex].text,true);
                      try {
                          // Waits 300 ms after starting the connection before sending.
                          Thread.sleep(300L);
                      } catch (InterruptedException e) {
                          e.printStackTrace();
                      }
                  }
                  byte[] hail = new byte[32];
                  System.arraycopy(monitor.busArray[monitor.busIndex].data,0,hail,0,32);
                  // Keeps the low nibble of byte 3 and sets the high nibble to 2, so 0x15 becomes
                  // 0x25.
                  hail[3] = (byte)(0x20 | (0xF & hail[3]));
                  // The checksum covers length - 1 = 31 bytes.
                  byte[] frame = FrameEncoder.wrapPayload(BusMessage.encodechecksum(hail, hail.length - 1));
                  monitor.wifiManager.sendData(frame);
                  return;
              }catch (Exception localException){
                  return;
              }

          }
      }

  }
}
