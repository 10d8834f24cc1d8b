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
import com.selmera.ui.HexUtils;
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

    private static volatile BusMonitor instance;

    private long lastCheckTime;
    private long lastUpdateTime;
    private final int delayMs = 500;
    private final int maxBusCount = 50;
    private BusMessage busMessage;
    private BusDataStringDecoder decoder;
    private NameList nameList;
    private boolean monitoring ;
    private Payload currentBus;
    private VersionStore versionStore;
    private final int busLimit = 8;
    private BusDisplay display;
    Activity activity;
    private Context context;
    volatile WifiDataManager wifiManager;
    int busIndex = 0;
    public static int selectedIndex = -1;
    volatile Payload[] busArray = null;
    private Toast toast = null;
    public volatile List busList = new ArrayList();
    private List appointments = null;

    public static synchronized BusMonitor getInstance(Activity paramActivity) {

        if(instance == null){
            instance = new BusMonitor(paramActivity);
        }
        return instance;
    }

    void showBusAt(int paramInt){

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
        if(i >= this.maxBusCount)
            i = this.maxBusCount;
        if(i > 0){
                // newest bus first
                int j = arrayOfPayload.length;
                for(int k = 0; k < (j / 2); k++){
                    Payload payload1 = arrayOfPayload[k];
                    arrayOfPayload[k] = arrayOfPayload[(j - k - 1)];
                    arrayOfPayload[(j - k - 1)] = payload1;
                }
            busArray = arrayOfPayload;
            busIndex = paramInt;
            if( (busIndex < 0) || (i <= busIndex))
                busIndex = 0;
            currentBus = busArray[busIndex];
            if(currentBus == null || currentBus.data == null || currentBus.text == null){
                display.showHeader(null, false);
                display.showDirection(null, false);
                display.showBoundFor(null, false);
            }else{
                if(ConnectState.state == 0){
                    wifiManager.connectToWifi(currentBus.text,true);
                }
                try{
                    Payload paramInfo = currentBus;
                    String str2 = "show message on textview start ssid:" + paramInfo.text;
                    byte[] arrayOfByte = paramInfo.data;
                    String str3 = "receive 32byte is:" + HexUtils.bytesToHex(arrayOfByte);
                    BusDataStringDecoder localBusDataStringDecoder = decoder;
                    String busnamehere = localBusDataStringDecoder.decodeToText(arrayOfByte);
                    if(busnamehere == null){return;}
                        int n = 0xFFF & busMessage.getCityIdFromMsg(arrayOfByte);
                       String  str6 = "0000" + Integer.toHexString(n);
                        int i1 = str6.length();
                        String cityId = str6.substring(i1 - 3);
                        String str8 = "cityID:" + cityId;
                        String busdatabaseshow2=cityId.startsWith("0")?cityId.toLowerCase().substring(1)+"_line_database.db":cityId.toLowerCase()+"_line_database.db";
                        String str9 = busdatabaseshow2 + " this is where from";
                        String upperCaseCityId=cityId.toUpperCase();
                        String str10 = upperCaseCityId+","+busnamehere.toUpperCase();
                        SQLiteDatabase localSQLiteDatabase = context.openOrCreateDatabase(busdatabaseshow2, 0, null);
                        LineDao localLineDao = new LineDao(localSQLiteDatabase);
                        LineInfo lininfo = null;
                        LineInfo localLineInfo1;
                        try{
                             localLineInfo1 = localLineDao.findLineByName(busnamehere.toUpperCase());
                            lininfo = localLineInfo1;
                        }catch(Exception localException1){
                            lininfo = null;
                        }
                        localSQLiteDatabase.close();
                        String str16 = "cityIdString :" + upperCaseCityId;
                        if ((0xF0 & paramInfo.data[3]) == 16)
                            isBusDevice = true;
                        String str17 = "isBusDevice:" + isBusDevice;
                        Locale areaNumberHere = context.getResources().getConfiguration().locale;
                        String language = "";
                        if (areaNumberHere.getLanguage().equals("en")) {
                            language = busnamehere;
                        } else {
                           language = busnamehere.toUpperCase();
                        }
                        display.showHeader(language, isBusDevice);
                        String forwardDirection = "";
                        String backwardDirection = "";
                        String directionForShow = "";
                       if(lininfo != null){
                           if (getDirection(paramInfo) == 1) {
                               directionForShow = context.getString(R.string.current_line_page_bound_for);
                               if ((lininfo.stopList != null) && (!lininfo.stopList.equals(""))) {
                                   forwardDirection = lininfo.stopList;
                               }
                               backwardDirection = lastSegment(forwardDirection);
                               this.display.showBoundFor(directionForShow +  backwardDirection, isBusDevice);
                           } else if (getDirection(paramInfo) == -1) {
                               directionForShow = context.getString(R.string.current_line_page_bound_for);
                               if ((lininfo.returnStopList != null) && (!lininfo.returnStopList.equals(""))) {
                                   forwardDirection = lininfo.returnStopList;
                               }
                               backwardDirection = lastSegment(forwardDirection);
                               this.display.showBoundFor(directionForShow +  backwardDirection, isBusDevice);
                           }else if(getDirection(paramInfo)==0){
                                forwardDirection=lininfo.stopList;
                                backwardDirection=lastSegment(forwardDirection);
                               directionForShow = context.getString(R.string.current_line_page_no_direction_flag);
                              this.display.showBoundFor(directionForShow, isBusDevice);
                           }
                          this.display.showDirection(forwardDirection, isBusDevice);
                           if(!isBusDevice)
                              language = busnamehere.toUpperCase();


                           else if((backwardDirection==null)||(backwardDirection.equals("")))
                                     language =busnamehere.toUpperCase();

                           else{
                                   language = busnamehere.toUpperCase() + "," + context.getString(R.string.current_line_page_bound_for)+backwardDirection;
                           }
					}else if((lininfo == null) && (busnamehere != null)){
                               if (getDirection(paramInfo) == 1)
                                   directionForShow = context.getString(R.string.current_line_page_positive_direction);
                               else if (getDirection(paramInfo) == -1)
                                   directionForShow = context.getString(R.string.current_line_page_nagative_direction);
                               else if (getDirection(paramInfo) == 0)
                                   directionForShow = "";
                               this.display.showDirection(directionForShow, isBusDevice);
                               backwardDirection = lastSegment(directionForShow);
                               if (directionForShow.equals("")) {
                                   forwardDirection = context.getString(R.string.current_line_page_no_direction_flag);
                                   this.display.showBoundFor(forwardDirection, isBusDevice);
                               } else {
                                   forwardDirection = context.getString(R.string.current_line_page_bound_for);
                                   this.display.showBoundFor(forwardDirection + backwardDirection, isBusDevice);
                               }
                               if (!isBusDevice)
                                   language = busnamehere.toUpperCase();
                               else if ((backwardDirection == null) || (backwardDirection.equals("")) || (directionForShow.equals(context.getString(R.string.current_line_page_no_direction_function))))
                                   language = busnamehere.toUpperCase();
                               else
                                   language = busnamehere.toUpperCase() + "," + context.getString(R.string.current_line_page_bound_for) + backwardDirection;
                           }
                           else{
                               language = busnamehere.toUpperCase();
                               this.display.showDirection(null, false);
                               this.display.showBoundFor(null, false);
                           }

                    }catch(Exception e){}
            }
        }else{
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

    private static String lastSegment(String paramString)
    {
        String lastSegment = paramString.substring(Math.max(paramString.lastIndexOf(","), paramString.lastIndexOf("，")) + 1);
        return lastSegment;
    }


    private void removeBus(String paramString) {
        wifiManager.removeSsid(paramString);
        for(int i = 0;i < busList.size();i++){
            if(paramString.equals(((Payload)busList.get(i)).text))
                busList.remove(i);
        }
        NameList nameList = this.nameList;
        List localList = nameList.getNames();
      for(int i=0;i<localList.size();i++){
            if(paramString.equals(localList.get(i)))
            localList.remove(i);
      }
        busArray = (Payload[])busList.toArray(new Payload[0]);
    }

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
            String str = "add " + paramInfo.text + " to bus list";
            busList.add(paramInfo);
            NameList localNameList = nameList;
            localNameList.addName(paramInfo.text);
            success = true;
        }
        return success;
    }

    private boolean matchesAppointment(Payload paramInfo){
        boolean appointmentMatched = false;
        byte[] arrayOfByte = paramInfo.data;
        BusDataStringDecoder localBusDataStringDecoder = decoder;
        String busnamehere = localBusDataStringDecoder.decodeToText(arrayOfByte);
        String str2 = "busname:" + busnamehere;
        if((busnamehere != null)){
            int n = 0xFFF & busMessage.getCityIdFromMsg(arrayOfByte);
            String cityIdString = "0000" + Integer.toHexString(n);
            int i = cityIdString.length();
            String cityId = cityIdString.substring(i - 3).toUpperCase();

            String cityIdForShow = "cityIdString:" + cityId;
            AppointLineDao appointLineDao = new AppointLineDao(context);
            appointments = appointLineDao.loadAll();
            if((appointments != null )&&( this.appointments.size()!= 0)){
                for(int j=0;j<appointments.size();j++)
                   if( (((AppointBusLine)appointments.get(j)).cityId.equals(cityId)) &&( ((AppointBusLine)appointments.get(j)).lineName.equals(busnamehere))){
                       appointmentMatched=true;
                       return appointmentMatched;
                   }
            }
        }
        return appointmentMatched;
    }


    private void removeDepartedBuses(){
        WifiDataManager localWifiDataManager = wifiManager;
        List list1 = WifiDataManager.getValidData();
        Iterator localIterator = busList.iterator();
        try{
            while(localIterator.hasNext()){
                Payload localInfo = (Payload)localIterator.next();
                if(!list1.contains(localInfo)){
                    NameList localNameList = nameList;
                    String str = localInfo.text;
                    localNameList.removeName(str);
                    localIterator.remove();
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
        monitoring = true;
        wifiManager.stop();
    }

    @Override
    public final void onWifiData(Payload paramInfo){
        String str = paramInfo.text + "----------------new bus come,bus id";
        str = versionStore.isAppointed() + "," + matchesAppointment(paramInfo);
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
        if(busArray != null && paramString.endsWith(busArray[busIndex].text))
            handler.sendEmptyMessage(SHOW_BUS_EVENT);
    }

    public final void resume(){
        monitoring = false;
        wifiManager.scanWifi();
        DelayedEventDispatcher localDelayedEventDispatcher = DelayedEventDispatcher.getInstance();
        localDelayedEventDispatcher.post(20,200001);
        wifiManager.restart();
    }

    public final void destroy(){
        wifiManager.destroy();
        EventBus.getDefault().unregister(this);
        instance = null;
    }

    public final void refreshWifi(){
        wifiManager.refreshWifi();
    }

    public final int getBusCount(){
        int size = busList.size();
        return size;
    }

    public final void nextBus(){
        if((busArray != null) &&(busArray.length > 1))
            showBusAt(busIndex + 1);

    }

    @Override
    public final void onBusTimeout(){
        if(busArray != null)
            try{
                WifiDataManager localWifiDataManager1 = wifiManager;
                String currentBusString = busArray[busIndex].text;
                localWifiDataManager1.saveSsid(currentBusString);
                WifiDataManager localWifiDataManager2 = wifiManager;
                currentBusString = busArray[busIndex].text;
                localWifiDataManager2.connectToWifi(currentBusString,true);
            }catch(Exception localException){
                localException.printStackTrace();
            }
    }

    @Override
    public final void onReconnect(){
        display.onBusListChanged();

    }

    public final void showNewestBus(){
        showBusAt(0);
        Thread localThread1 = new Thread(new VibrateRunnable(this));
        localThread1.start();
    }

    public final void startBusCheck(){
        BusCheckThread thread = new BusCheckThread(this);
        thread.start();

    }

    boolean isBusListFull(){
        return busList != null && busList.size() >= busLimit;
    }

    public final void onEvent(Object paramObject){
        switch(((MessageEvent) paramObject).code){
            case 200001:
                 removeDepartedBuses();
                 DelayedEventDispatcher localDelayedEventDispatcher =DelayedEventDispatcher.getInstance();
                  localDelayedEventDispatcher.post(20,200001);
                break;
        }
    }

    public final void onEventMainThread(Object paramObject){
        switch(((MessageEvent)paramObject).code){
            case 100003:
                if((busArray != null)&&(busIndex >= 0)&&(busIndex < busArray.length))
                    removeBus(busArray[busIndex].text);
                showBusAt(0);
                ConnectState.setReady();
        }
    }

    public final void reset(){
        wifiManager.clearAll();
        busList.clear();
        NameList localNameList = nameList;
        localNameList.clearNames();
        ConnectState.setReady();
        busArray = null;
    }


    public final void refresh(){
        wifiManager.clearBusData();
        NameList localNameList = nameList;
        List list = localNameList.getNames();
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

    public BusMonitor() {
        monitoring = false;
    }

    private BusMonitor(Activity activity) {
        monitoring = false;
        this.activity=activity;
        context = activity;
        EventBus.getDefault().register(this);
        wifiManager = new WifiDataManager(context);
        wifiManager.setListener(this);
        nameList = NameList.getInstance();
        decoder = new BusDataStringDecoder();
        busMessage = new BusMessage();
        versionStore =new VersionStore(context);
    }

    static final int START_VIBRATE = 0;
    static final int SHOW_BUS_EVENT = 1;
    static final int CONNECT_TO_CURRENT_WIFI = 8;

    private Handler handler = new BusEventHandler(this);
}
