/*
 * Runs BusMonitor display work on the handler's thread for the two message codes the monitor
 * posts. START_VIBRATE shows the newest bus and vibrates, and SHOW_BUS_EVENT redraws the bus at
 * the current index; any exception is swallowed.
 */
package com.selmera.travel;

import android.os.Handler;
import android.os.Message;

import com.selmera.wifi.ConnectState;

final class BusEventHandler extends Handler {
   final BusMonitor monitor;
       BusEventHandler(BusMonitor busmonitor) {
		super();
		monitor = busmonitor;
 	}

   @Override
   public final void handleMessage(Message messages)
    {
        super.handleMessage(messages);
        switch (messages.what){
            case  BusMonitor.START_VIBRATE:{
                try{
                    monitor.showNewestBus();
                    // Once the list holds busLimit (8) buses, the connection state is set to idle.
                    if(monitor.isBusListFull())
                        ConnectState.setIdle();
                }catch(Exception e){

                }
                break;
            }
            case BusMonitor.SHOW_BUS_EVENT:{
                try
                {
                    monitor.showBusAt(monitor.busIndex);
                    return;
                }catch(Exception e){

                }
                return;
            }
        }
    }
}
