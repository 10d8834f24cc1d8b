/*
 * A singleton that collects bus Wi-Fi broadcasts from a WifiDataManager, keeps them as a list of
 * Payloads, and shows one selected bus through a BusDisplay. onWifiData filters and adds each
 * arrival, then posts START_VIBRATE to BusEventHandler. Its showBusAt builds a reversed snapshot
 * in busArray, decodes the line name and city id, looks the line up in a per-city SQLite database,
 * and fills in the header, direction and bound-for text. A self-rescheduling EventBus event drops
 * buses that WifiDataManager no longer reports as valid. BusCheckThread and the handler read
 * busArray and busIndex, which are shared with this class.
 */
package com.selmera.travel;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.Toast;

import com.selmera.busappoint.AppointBusLine;
import com.selmera.busdata.BusDataStringDecoder;
import com.selmera.busdata.BusMessage;
import com.selmera.database.AppointLineDao;
import com.selmera.database.LineDao;
import com.selmera.event.DelayedEventDispatcher;
import com.selmera.event.MessageEvent;
import com.selmera.c.LineInfo;
import com.selmera.ui.VersionStore;
import com.selmera.wifi.ConnectState;
import com.selmera.wifi.Counter;
import com.selmera.wifi.NameList;
import com.selmera.wifi.Payload;
import com.selmera.wifi.WifiDataManager;
import com.selmera.wifi.WifiListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public final class BusMonitor implements WifiListener{

    /**
     * Holds the instance that getInstance creates; destroy clears it so the next call builds a new
     * one.
     */
    private static volatile BusMonitor instance;

    private long lastCheckTime;
    private long lastUpdateTime;
    private final int delayMs = 500;
    /**
     * Limits the range of valid indexes in showBusAt.
     */
    private final int maxBusCount = 50;
    private BusMessage busMessage;
    private BusDataStringDecoder decoder;
    private NameList nameList;
    private boolean stopped ;
    private Payload currentBus;
    private VersionStore versionStore;
    /**
     * The count at which isBusListFull reports true.
     */
    private final int busLimit = 8;
    private BusDisplay display;
    Activity activity;
    private Context context;
    volatile WifiDataManager wifiManager;
    /**
     * Position of the displayed bus in busArray; showBusAt resets it to 0 when it is out of range.
     */
    int busIndex = 0;
    public static int selectedIndex = -1;
    /**
     * Snapshot of busList: showBusAt stores it newest first, while removeBus stores it in list
     * order.
     */
    volatile Payload[] busArray = null;
    private Toast toast = null;
    /**
     * Payloads in order of arrival, with at most one per SSID text.
     */
    public volatile List busList = new ArrayList();
    private List appointments = null;

    /**
     * Only the first Activity passed in is kept; later arguments are ignored until destroy clears
     * the instance.
     */
    public static synchronized BusMonitor getInstance(Activity paramActivity) {

        if(instance == null){
            instance = new BusMonitor(paramActivity);
        }
        return instance;
    }

    /**
     * Rebuilds busArray from busList, selects the bus at index and pushes its texts to the
     * display. The header is the line name, upper-cased unless the locale language is English.
     * Direction and bound-for come from the city database when the line is found there, and from
     * generic direction strings otherwise.
     */
    void showBusAt(int index){

        boolean isBusDevice = false;
        Counter.resetCounter();

        busArray = (Payload[])busList.toArray(new Payload[0]);
        Payload[] arrayOfPayload = busArray;
        int i;
        if(arrayOfPayload == null){
             i = 0;
        }else{
             i = arrayOfPayload.length;
        }
        // i bounds busIndex only; the reversal below still covers the whole array.
        if(i >= this.maxBusCount)
            i = this.maxBusCount;
        if(i > 0){
                // newest bus first
                int j = arrayOfPayload.length;
                // Swaps from both ends, so [A,B,C] becomes [C,B,A] and index 0 is the latest
                // arrival.
                for(int k = 0; k < (j / 2); k++){
                    Payload payload1 = arrayOfPayload[k];
                    arrayOfPayload[k] = arrayOfPayload[(j - k - 1)];
                    arrayOfPayload[(j - k - 1)] = payload1;
                }
            busArray = arrayOfPayload;
            busIndex = index;
            // An out-of-range index wraps to 0, which lets nextBus cycle; with 3 buses, index 3
            // becomes 0.
            if( (busIndex < 0) || (i <= busIndex))
                busIndex = 0;
            currentBus = busArray[busIndex];
            // A bus with missing data or text clears all three display fields.
            if(currentBus == null || currentBus.data == null || currentBus.text == null){
                display.showHeader(null, false);
                display.showDirection(null, false);
                display.showBoundFor(null, false);
            }else{
                // Connects to the bus's network only when ConnectState.state is 0.
                if(ConnectState.state == 0){
                    wifiManager.connectToWifi(currentBus.text,true);
                }
                try{
                    Payload bus = currentBus;
                    byte[] arrayOfByte = bus.data;
                    String busName = decoder.decodeToText(arrayOfByte);
                    // An undecodable name leaves the display as it was.
                    if(busName == null){return;}
                        int n = 0xFFF & busMessage.getCityIdFromMsg(arrayOfByte);
                        // Pads the 12-bit city id in hex to three digits: 0x1A gives "00001a" and
                        // then "01a". A leading zero is dropped for the file name, giving
                        // "1a_line_database.db".
                        String cityIdString = "0000" + Integer.toHexString(n);
                        String cityId = cityIdString.substring(cityIdString.length() - 3);
                        String databaseName=cityId.startsWith("0")?cityId.toLowerCase().substring(1)+"_line_database.db":cityId.toLowerCase()+"_line_database.db";
                        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
                        LineDao lineDao = new LineDao(db);
                        LineInfo lineInfo = null;
                        try{
                            // A failed lookup is treated the same as an unknown line.
                            lineInfo = lineDao.findLineByName(busName.toUpperCase());
                        }catch(Exception localException1){
                            lineInfo = null;
                        }
                        // The database is closed right after its single lookup, before any display
                        // call.
                        db.close();
                        // A high nibble of 1 in byte 3, as in 0x15, marks a bus device.
                        if ((0xF0 & bus.data[3]) == 16)
                            isBusDevice = true;
                        Locale locale = context.getResources().getConfiguration().locale;
                        String header = "";
                        if (locale.getLanguage().equals("en")) {
                            header = busName;
                        } else {
                           header = busName.toUpperCase();
                        }
                        display.showHeader(header, isBusDevice);
                        String forwardDirection = "";
                        String terminus = "";
                        String directionForShow = "";
                       if(lineInfo != null){
                           // Forward uses the outbound stop list and backward uses the return
                           // list; each shows the bound-for text plus the final stop.
                           if (getDirection(bus) == 1) {
                               directionForShow = context.getString(R.string.current_line_page_bound_for);
                               if ((lineInfo.stopList != null) && (!lineInfo.stopList.equals(""))) {
                                   forwardDirection = lineInfo.stopList;
                               }
                               terminus = lastSegment(forwardDirection);
                               this.display.showBoundFor(directionForShow +  terminus, isBusDevice);
                           } else if (getDirection(bus) == -1) {
                               directionForShow = context.getString(R.string.current_line_page_bound_for);
                               if ((lineInfo.returnStopList != null) && (!lineInfo.returnStopList.equals(""))) {
                                   forwardDirection = lineInfo.returnStopList;
                               }
                               terminus = lastSegment(forwardDirection);
                               this.display.showBoundFor(directionForShow +  terminus, isBusDevice);
                           }else if(getDirection(bus)==0){
                                forwardDirection=lineInfo.stopList;
                                terminus=lastSegment(forwardDirection);
                               directionForShow = context.getString(R.string.current_line_page_no_direction_flag);
                              this.display.showBoundFor(directionForShow, isBusDevice);
                           }
                          this.display.showDirection(forwardDirection, isBusDevice);
                           if(!isBusDevice)
                              header = busName.toUpperCase();


                           else if((terminus==null)||(terminus.equals("")))
                                     header =busName.toUpperCase();

                           else{
                                   header = busName.toUpperCase() + "," + context.getString(R.string.current_line_page_bound_for)+terminus;
                           }
					}else if((lineInfo == null) && (busName != null)){
                               // For a line not in the database, generic forward or backward text
                               // goes to the direction field, and bound-for gets the last segment
                               // of that text.
                               if (getDirection(bus) == 1)
                                   directionForShow = context.getString(R.string.current_line_page_positive_direction);
                               else if (getDirection(bus) == -1)
                                   directionForShow = context.getString(R.string.current_line_page_nagative_direction);
                               else if (getDirection(bus) == 0)
                                   directionForShow = "";
                               this.display.showDirection(directionForShow, isBusDevice);
                               terminus = lastSegment(directionForShow);
                               if (directionForShow.equals("")) {
                                   // An empty direction shows the no-direction text in place of a
                                   // terminus.
                                   forwardDirection = context.getString(R.string.current_line_page_no_direction_flag);
                                   this.display.showBoundFor(forwardDirection, isBusDevice);
                               } else {
                                   forwardDirection = context.getString(R.string.current_line_page_bound_for);
                                   this.display.showBoundFor(forwardDirection + terminus, isBusDevice);
                               }
                               if (!isBusDevice)
                                   header = busName.toUpperCase();
                               else if ((terminus == null) || (terminus.equals("")) || (directionForShow.equals(context.getString(R.string.current_line_page_no_direction_function))))
                                   header = busName.toUpperCase();
                               else
                                   header = busName.toUpperCase() + "," + context.getString(R.string.current_line_page_bound_for) + terminus;
                           }
                           else{
                               header = busName.toUpperCase();
                               this.display.showDirection(null, false);
                               this.display.showBoundFor(null, false);
                           }

                    }catch(Exception e){}
            }
        }else{
            // An empty list clears all three fields.
            display.showHeader(null, false);
            display.showDirection(null, false);
            display.showBoundFor(null, false);
        }
    }


    // 1 = forward, -1 = backward, 0 = no direction flag
    private static int getDirection(Payload paramInfo)
    {
        byte busDirection=paramInfo.data[25];
        int j = 0;
        boolean directionStart=(0x1 & busDirection)==1;
        if (directionStart) {
            boolean directionEnd=(0x2&busDirection)==0;
            if (directionEnd)
                j = 1;
            else
                j = -1;
        }
        return j;
    }

    /**
     * Returns the text after the last ASCII or full-width comma. With neither, the index is -1 and
     * the whole string comes back, so "A,B，C" gives "C" and "A" gives "A".
     */
    private static String lastSegment(String paramString)
    {
        String lastSegment = paramString.substring(Math.max(paramString.lastIndexOf(","), paramString.lastIndexOf("，")) + 1);
        return lastSegment;
    }


    /**
     * Drops a bus by SSID from the Wi-Fi manager, busList and the shared name list, then rebuilds
     * busArray in list order. A showBusAt call is needed afterwards to restore newest-first order.
     */
    private void removeBus(String paramString) {
        wifiManager.removeSsid(paramString);
        for(int i = 0;i < busList.size();i++){
            if(paramString.equals(((Payload)busList.get(i)).text))
                busList.remove(i);
        }
        List localList = nameList.getNames();
      for(int i=0;i<localList.size();i++){
            if(paramString.equals(localList.get(i)))
            localList.remove(i);
      }
        busArray = (Payload[])busList.toArray(new Payload[0]);
    }

    /**
     * Returns false when busList is null or already holds a Payload with the same text; on success
     * the name is also recorded in NameList.
     */
    private boolean addBus(Payload paramInfo){
        boolean success = false;
        if(busList != null){
                if(busList.size()>0){
                    for(int i=0;i<busList.size();i++){
                        boolean added = ((Payload)busList.get(i)).text.equals(paramInfo.text);
                        if(added)
                            return success;
                    }
                }
            busList.add(paramInfo);
            nameList.addName(paramInfo.text);
            success = true;
        }
        return success;
    }

    /**
     * True when the decoded line name and the three-digit upper-case hex city id, such as "01A",
     * equal an appointed line's fields. Appointments are reloaded from AppointLineDao on every
     * call.
     */
    private boolean matchesAppointment(Payload paramInfo){
        boolean appointmentMatched = false;
        byte[] arrayOfByte = paramInfo.data;
        String busName = decoder.decodeToText(arrayOfByte);
        if((busName != null)){
            int n = 0xFFF & busMessage.getCityIdFromMsg(arrayOfByte);
            String cityIdString = "0000" + Integer.toHexString(n);
            int i = cityIdString.length();
            String cityId = cityIdString.substring(i - 3).toUpperCase();

            AppointLineDao appointLineDao = new AppointLineDao(context);
            appointments = appointLineDao.loadAll();
            if((appointments != null )&&( this.appointments.size()!= 0)){
                for(int j=0;j<appointments.size();j++)
                   if( (((AppointBusLine)appointments.get(j)).cityId.equals(cityId)) &&( ((AppointBusLine)appointments.get(j)).lineName.equals(busName))){
                       appointmentMatched=true;
                       return appointmentMatched;
                   }
            }
        }
        return appointmentMatched;
    }


    /**
     * Removes entries that WifiDataManager.getValidData() no longer contains, also dropping each
     * one's name from NameList. Removal goes through the iterator so the walk can continue.
     */
    private void removeDepartedBuses(){
        List validData = WifiDataManager.getValidData();
        Iterator localIterator = busList.iterator();
        try{
            while(localIterator.hasNext()){
                Payload localInfo = (Payload)localIterator.next();
                if(!validData.contains(localInfo)){
                    nameList.removeName(localInfo.text);
                    localIterator.remove();
                    // Removing the displayed bus posts SHOW_BUS_EVENT so the handler redraws from
                    // the shortened list.
                    if(busArray[busIndex].text == localInfo.text)
                    {
                       handler.sendEmptyMessage(SHOW_BUS_EVENT);
                    }
                }
            }
        }catch(Exception localException){
            localException.printStackTrace();
        }
    }

    public final void stop(){
        stopped = true;
        wifiManager.stop();
    }

    @Override
    public final void onWifiData(Payload paramInfo){
        // The && chain short-circuits, so addBus runs only for buses that pass the appointment
        // filter. The alert is posted only for a newly added bus while ConnectState.state is 1.
        if( (!versionStore.isAppointed() || (matchesAppointment(paramInfo))) && addBus(paramInfo) && ConnectState.state == 1)
                handler.sendEmptyMessage(START_VIBRATE);
    }

    public final void setDisplay(BusDisplay busDisplay)
    {
        display = busDisplay;
    }

    @Override
    public final void onWifiRemoved(String paramString){
        removeDepartedBuses();
        // Matches the displayed bus's text against the end of the removed SSID.
        if(busArray != null && paramString.endsWith(busArray[busIndex].text))
            handler.sendEmptyMessage(SHOW_BUS_EVENT);
    }

    public final void resume(){
        stopped = false;
        wifiManager.scanWifi();
        // Posting 200001 starts the loop in onEvent, which purges departed buses and posts the
        // same code again each time.
        DelayedEventDispatcher.post(20,200001);
        wifiManager.restart();
    }

    public final void destroy(){
        wifiManager.destroy();
        // Unregisters so the discarded instance gets no further events.
        EventBus.getDefault().unregister(this);
        instance = null;
    }

    public final void refreshWifi(){
        wifiManager.refreshWifi();
    }

    public final int getBusCount(){
        return busList.size();
    }

    public final void nextBus(){
        // With one bus there is nothing to cycle to; showBusAt wraps past the last index back to
        // 0.
        if((busArray != null) &&(busArray.length > 1))
            showBusAt(busIndex + 1);

    }

    @Override
    public final void onBusTimeout(){
        if(busArray != null)
            try{
                // Forgets the current bus's saved network before connecting to it again.
                wifiManager.removeNetwork(busArray[busIndex].text);
                wifiManager.connectToWifi(busArray[busIndex].text,true);
            }catch(Exception localException){
                localException.printStackTrace();
            }
    }

    @Override
    public final void onReconnect(){
        display.onBusListChanged();

    }

    public final void showNewestBus(){
        // After showBusAt's reversal, index 0 is the newest bus; the vibration runs on its own
        // thread.
        showBusAt(0);
        new Thread(new VibrateRunnable(this)).start();
    }

    public final void startBusCheck(){
        BusCheckThread thread = new BusCheckThread(this);
        thread.start();

    }

    boolean isBusListFull(){
        return busList != null && busList.size() >= busLimit;
    }

    /**
     * Every event is cast to MessageEvent; only code 200001 is handled, purging departed buses and
     * posting itself again so the purge repeats.
     */
    public final void onEvent(Object paramObject){
        switch(((MessageEvent) paramObject).code){
            case 200001:
                 removeDepartedBuses();
                 DelayedEventDispatcher.post(20,200001);
                break;
        }
    }

    /**
     * Code 100003 removes the displayed bus, shows the newest remaining one and sets the
     * connection state to ready.
     */
    public final void onEventMainThread(Object paramObject){
        switch(((MessageEvent)paramObject).code){
            case 100003:
                if((busArray != null)&&(busIndex >= 0)&&(busIndex < busArray.length))
                    removeBus(busArray[busIndex].text);
                showBusAt(0);
                ConnectState.setReady();
        }
    }

    /**
     * Clears the Wi-Fi manager, busList and NameList and sets the state to ready; busIndex keeps
     * its value until the next showBusAt.
     */
    public final void reset(){
        wifiManager.clearAll();
        busList.clear();
        nameList.clearNames();
        ConnectState.setReady();
        busArray = null;
    }


    /**
     * After clearing the manager's bus data, keeps only the busList entries whose text is still in
     * NameList.
     */
    public final void refresh(){
        wifiManager.clearBusData();
        List list = nameList.getNames();
        for(int i=0;i<busList.size();i++){
            boolean add = false;
            Iterator localIterator = list.iterator();
            while (localIterator.hasNext()) {
                String name = (String)localIterator.next();
                if (name.equals(((Payload)busList.get(i)).text))
                    add = true;
            }
            if (!add)
                busList.remove(i--);
        }

    }

    /**
     * Leaves context, wifiManager, nameList and the decoders null, and does not register with
     * EventBus.
     */
    public BusMonitor() {
        stopped = false;
    }

    private BusMonitor(Activity activity) {
        stopped = false;
        this.activity=activity;
        context = activity;
        // Registers this object for the onEvent and onEventMainThread callbacks.
        EventBus.getDefault().register(this);
        wifiManager = new WifiDataManager(context);
        wifiManager.setListener(this);
        nameList = NameList.getInstance();
        decoder = new BusDataStringDecoder();
        busMessage = new BusMessage();
        versionStore =new VersionStore(context);
    }

    /**
     * Message.what codes handled by BusEventHandler.
     */
    static final int START_VIBRATE = 0;
    static final int SHOW_BUS_EVENT = 1;
    /**
     * The only check type BusCheckThread runs.
     */
    static final int CONNECT_TO_CURRENT_WIFI = 8;

    /**
     * Handler() binds to the Looper of the thread that constructs the monitor, and that thread
     * then runs the display updates.
     */
    private Handler handler = new BusEventHandler(this);
}
