/*
 * Tracks nearby Wi-Fi networks whose SSID carries the scanner's prefix in a static list of Payload
 * entries, connects to entries that still lack a reply, and stores decoded reply frames that
 * arrive over TCP. The constructor registers on the default EventBus and starts the TCP client
 * thread. onSuccess then posts delayed event codes that onEvent handles and reposts, forming
 * periodic loops: list filling, miss counting and pruning, auto-connect, two connect timers, an
 * 8-second reply window and a counter. handleReply fills entries and notifies the listener, while
 * sendData and SendTask write through tcpClient and share sendDone, received, targetSsid and
 * lastSsid to decide when a buffer must be resent.
 */
package com.selmera.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;

import com.selmera.e.ActivationCallback;
import com.selmera.e.ActivationManager;
import com.selmera.busdata.BusMessage;
import com.selmera.event.DelayedEventDispatcher;
import com.selmera.event.MessageEvent;
import com.selmera.connector.BusListener;
import com.selmera.connector.FrameDecoder;
import com.selmera.connector.TcpClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WifiDataManager implements BusListener, ActivationCallback {
    private final String tag;
    private Context context;
    private WifiScanner scanner;
    private StaticIpConnector connector;
    private WifiController helper;
    private StopwatchTimer timer;
    private NameList busRegistry;
    private ActivationManager eventSource;
    private BusMessage busMessage;
    private IdleMonitor idleMonitor;
    private WifiListener listener;
    private Thread tcpThread = null;
    private Thread scanThread = null;
    private Thread timerThread = null;
    /**
     * SSID of the last successful connectToWifi, or "" when none; timers, failures, removeSsid,
     * clearAll and clearBusData reset it to "".
     */
    private String targetSsid = "";
    /**
     * Target SSID captured by sendData; handleReply resends only while the target still equals it.
     */
    private String lastSsid = "";
    private long unusedTime;
    /**
     * Start time of the 8-second reply window in the 400003 handler; 0 means the window is not
     * running.
     */
    private long connectStartTime;
    private boolean connectTimerStarted;
    /**
     * Wall time of the last onBusTimeout call from the 300002 handler; 0 means not yet recorded.
     */
    private long lastScanTime;
    /**
     * Keeps handleReply from starting a second 400003 loop while one is running; the loop clears
     * it when it ends.
     */
    private boolean timeoutNotified;
    /**
     * Set by every reply in handleReply; while true the 400003 handler restarts the reply window
     * instead of counting down.
     */
    private boolean scanPending;
    /**
     * Last array passed to sendData, resent by handleReply when sendDone is false.
     */
    private byte[] sendBuffer;
    /**
     * Package-visible because SendTask writes to its output stream.
     */
    TcpClient tcpClient;
    /**
     * Set true by sendData, cleared by SendTask when no stream appeared or no reply had arrived.
     */
    boolean sendDone;
    /**
     * Set by handleReply on each frame and cleared by a successful connectToWifi, so SendTask can
     * tell whether the new network has replied.
     */
    boolean received;
    private Object lock;
    public boolean stopped;
    public int retryCount;
    private final int maxRetries;
    private final long connectTimeoutMs;
    
    /**
     * Static, so every instance shares one list; each Payload holds an SSID in text, the stored
     * reply payload in data (null until one arrives), missCount for consecutive scans without the
     * SSID and seenCount for scans with it, capped at 2.
     */
    private static volatile List wifiDataList = new ArrayList();

    /**
     * Starts the TCP client thread. The self-rescheduling event loops start in onSuccess.
     */
    public WifiDataManager(Context context) {
        this.tag = "AnyWolkingActivity";
        this.tcpThread = null;
        this.scanThread = null;
        this.timerThread = null;
        this.targetSsid = "";
        this.lastSsid = "";
        this.sendDone = true;
        this.scanPending = true;
        this.connectStartTime = 0L;
        this.lock = new Object();
        this.stopped = false;
        this.retryCount = -1;
        this.maxRetries = 1;
        this.received = false;
        this.timeoutNotified = false;
        this.connectTimerStarted = false;
        this.connectTimeoutMs = 8000L;
        this.lastScanTime = 0L;
        this.unusedTime = 0L;
        this.context = context;
        // Registration makes onEvent receive the MessageEvent codes the loops below depend on;
        // destroy undoes it.
        EventBus.getDefault().register(this);
        this.scanner = new WifiScanner(this.context);
        this.connector = new StaticIpConnector(this.context);
        this.helper = WifiController.getInstance(this.context);
        this.timer = StopwatchTimer.getInstance();
        this.busRegistry = NameList.getInstance();
        this.eventSource = new ActivationManager(context);
        this.eventSource.setCallback(this);
        this.busMessage = new BusMessage();
        this.idleMonitor = IdleMonitor.getInstance();
        this.tcpClient = new TcpClient(this, "10.0.0.1", context);
        // tcpThread was just set to null, so this always starts the thread; onSuccess uses the
        // same guard to start a new one only after stop or destroy cleared it.
        if (this.tcpThread == null) {
            this.tcpThread = new Thread(this.tcpClient, "TCPS");
            this.tcpThread.start();
        }
    }

    // Counts a missed scan for the entry; returns true once the entry was removed.
    private static boolean pruneEntry(int i) {
        boolean r = true;
        int lifetime = ((Payload)wifiDataList.get(i)).missCount;
        // A negative count is only reset to 0 and does not count as a miss.
        if (lifetime < 0) {
            ((Payload)wifiDataList.get(i)).missCount = 0;
            r = false;
        } else {
            // Counts 0 to 19 are incremented; at 20 the next miss removes the entry, so a fresh
            // entry goes away on its 21st consecutive missed scan. A true result tells the caller
            // to step its index back, because removal shifts later entries down by one.
            if (lifetime >= 0 && lifetime < 20) {
                ((Payload)wifiDataList.get(i)).missCount++;
                r = false;
            } else {
                wifiDataList.remove(i);
            }
        }
        return r;
    }

    private static boolean containsSsid(List list, String ssid) {
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            // Exact, case-sensitive comparison with the stored SSID text.
            if (((ScanResult)list.get(i)).SSID.equals(ssid)) {
                found = true;
                break;
            }
        }
        return found;
    }

    private static boolean isEmptyFrame(byte[] frame) {
        boolean r = false;
        if (frame == null) {
            return r;
        } else {
            try {
                // Builds lowercase hex with two characters per byte, so byte n occupies characters
                // 2n and 2n+1.
                StringBuffer hex = new StringBuffer();
                for (int i = 0; i < frame.length; ++i) {
                    String part = Integer.toHexString((int)(frame[i] & 255));
                    if (part.length() == 1) {
                        part = '0' + part;
                    }

                    hex.append(part);
                }

                // Characters 10 to 49 are bytes 5 through 24, so a frame needs at least 25 bytes;
                // a shorter one makes substring throw, which is caught below and leaves the result
                // false.
                if (hex.toString().substring(10, 50).equals(
                    "0003000000000000000000000000000000000000"
                )) {
                    r = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
        
    }
    
    private void setCurrentSsid(String ssid) {
        if (ssid == null) {
            this.targetSsid = "";
        } else {
            this.targetSsid = ssid;
        }
        
    }

    /**
     * Returns a new list holding the same Payload objects as the static list, limited to entries
     * that already have data.
     */
    public static List getValidData() {
        List result = new ArrayList();
        for (int i = 0; i < wifiDataList.size(); ++i) {
            Payload payload = (Payload)wifiDataList.get(i);
            boolean hasData = payload.data != null;
            if (hasData) {
                result.add(payload);
            }
        }
        return result;
    }
    
    /**
     * Clearing scanPending and zeroing the start time makes the next 400003 tick start a new
     * 8-second window.
     */
    private void resetState() {
        this.connectTimerStarted = false;
        this.scanPending = false;
        this.connectStartTime = 0;
        
    }
    
    /**
     * Attempts a connection to every listed SSID that has no frame or only an empty frame and is
     * not the current target. connectToWifi returns early while idleMonitor is active, so at most
     * one attempt runs until idleMonitor is stopped.
     */
    private void tryAutoConnect() {
        Iterator entries = wifiDataList.iterator();
        while (entries.hasNext()) {
            Object item = entries.next();
            boolean noData = ((Payload)item).data == null;
            boolean emptyFrame = isEmptyFrame(((Payload)item).data);
            String current = this.targetSsid == null ? "" : this.targetSsid;
            // Picks entries that have no reply or only an empty frame and are not the current
            // target.
            if ((noData || emptyFrame) && ((current.equals("")) || !((Payload)item).text.equals(current))) {
                if (ConnectState.state == 1) {
                    this.connectToWifi(((Payload)item).text, false);
                }
            }
        }
        
    }
    
    @Override
    public final void onCancel() {
        this.listener.onReconnect();
    }

    /**
     * The listener must be set before any callback runs, since onCancel, handleReply and the
     * 300002 handler call it without a null check.
     */
    public final void setListener(WifiListener listener) {
        this.listener = listener;
    }

    /**
     * Removes only the first entry with this SSID, then forgets the saved network, clears the
     * target and stops idleMonitor so auto-connect may try another entry.
     */
    public final void removeSsid(String ssid) {
        int i;
    
        for (i = 0; i < wifiDataList.size(); ++i) {
            if (ssid.equals(((Payload)wifiDataList.get(i)).text)) {
                wifiDataList.remove(i);
                break;
            }
            
        }
        
        this.removeNetwork(ssid);
        this.setCurrentSsid("");
        this.idleMonitor.stop();
    }

    /**
     * Each call starts a new SendTask thread; sendDone is set true here and left true unless that
     * task finds no stream or no reply.
     */
    public final void sendData(byte[] arr) {
        this.lastSsid = this.targetSsid;
        this.sendBuffer = arr;
        this.sendDone = true;
        new Thread(new SendTask(this, arr)).start();
    }

    /**
     * Skipped while idleMonitor is active unless force is true. On success it records ssid as the
     * target and clears received, so the next frame counts as a fresh reply. On failure it clears
     * the target and stops idleMonitor so another attempt may start.
     */
    public final boolean connectToWifi(String ssid, boolean force) {
        boolean connected = false;
        // Starting idleMonitor blocks further auto-connect attempts until success, failure or a
        // timer stops it.
        if (!this.idleMonitor.isActive() || force) {
            this.idleMonitor.start();
            // Marks the time before connecting so the 400001 handler can give up once a connect
            // has run longer than 850.
            if (ConnectState.state == 1) {
                TcpClient.init();
                this.timer.setMarkRunning(true);
                this.timer.mark();
            }

            boolean result = this.connector.connect(ssid);
            // After connecting, the start timer runs so the 400002 handler can drop a network that
            // sends no checksum-valid reply within 2000.
            if (ConnectState.state == 1) {
                this.timer.setMarkRunning(false);
                this.timer.setStartRunning(true);
                this.timer.start();
            }
            TcpClient.init();
            if (!result) {
                this.setCurrentSsid("");
                this.idleMonitor.stop();
            } else {
                this.received = false;
                this.setCurrentSsid(ssid);
                connected = true;
            }
        }

        return connected;
    }

    @Override
    public final boolean handleReply(byte[] data, String ssid) {
        // SendTask reads this flag after writing to decide whether to clear sendDone.
        this.received = true;
        if (!this.scanPending) {
            // Each reply restarts the 8-second window kept by the 400003 handler.
            this.scanPending = true;
        }

        // Drops the quote characters Android puts around SSIDs so the name matches the stored
        // entry text.
        String cssid = ssid.replace("\"", "");
        boolean result = false;
        if (cssid == null) {
            return result;
        }
        
        int i = 0;
        // Resend when the last send did not finish while still on the same network
        if (!this.sendDone && android.text.TextUtils.equals(this.targetSsid, this.lastSsid)) {
            this.sendData(this.sendBuffer);
        }
        
        byte bArr[] = FrameDecoder.extractPayload(data);
        if (bArr == null) {
            return result;
        }
        
        // Only a result of 1 is accepted; any other value leaves the timers, idleMonitor and list
        // unchanged.
        int checksum = this.busMessage.decodechecksum(bArr, 31);
        if (checksum == 1) {
            // Stopping the start timer keeps the 400002 handler from removing the network that
            // just replied.
            this.timer.stop();
            this.timer.setStartRunning(false);
            this.idleMonitor.stop();
            for (i = 0; i < wifiDataList.size(); ++i) {
                if (((Payload)wifiDataList.get(i)).text.equals(cssid)) {
                    // Starts one 400003 loop per connection; the loop clears timeoutNotified when
                    // it stops reposting.
                    if (!this.timeoutNotified) {
                        DelayedEventDispatcher.getInstance();
                        DelayedEventDispatcher.post(500, 400003);
                        this.timeoutNotified = true;
                    }
                    
                    // A first reply is stored and reported through onWifiData; a non-empty frame
                    // replacing an empty one is stored and reported through onWifiRemoved; any
                    // other frame leaves the stored data as it is.
                    if (((Payload)wifiDataList.get(i)).data == null) {
                        ((Payload)wifiDataList.get(i)).data = bArr;
                        this.idleMonitor.stop();
                        this.listener.onWifiData(
                            (Payload)wifiDataList.get(i)
                        );
                    } else if (isEmptyFrame(
                        ((Payload)wifiDataList.get(i)).data)
                        && !isEmptyFrame(bArr)) {
                        ((Payload)wifiDataList.get(i)).data = bArr;
                        this.idleMonitor.stop();
                        this.listener.onWifiRemoved(
                            ((Payload)wifiDataList.get(i)).text
                        );
                    }
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Starts the scan, prune and auto-connect loops, the connect timers 400001 and 400002 and the
     * counter 500001. Calling it again, for example from restart, posts a second copy of each loop
     * unless the dispatcher was stopped in between.
     */
    @Override
    public final void onSuccess() {
        DelayedEventDispatcher.getInstance();
        DelayedEventDispatcher.post(100, 300001);
        DelayedEventDispatcher.getInstance();
        DelayedEventDispatcher.post(100, 300002);
        DelayedEventDispatcher.getInstance();
        DelayedEventDispatcher.post(10, 300003);
        DelayedEventDispatcher.getInstance();
        DelayedEventDispatcher.post(10, 400001);
        DelayedEventDispatcher.getInstance();
        DelayedEventDispatcher.post(10, 400002);
        DelayedEventDispatcher.getInstance();
        DelayedEventDispatcher.post(1000, 500001);
        // The thread is restarted only when stop or destroy has cleared it, so repeated calls do
        // not add TCP threads.
        if (tcpThread == null) {
            tcpThread = new Thread(tcpClient, "TCPS");
            tcpThread.start();
        }
        
    }

    public final void removeNetwork(String ssid) {
        this.helper.removeBySsid(ssid);
    }

    /**
     * Clears stopped, turns Wi-Fi on and reposts every loop through onSuccess.
     */
    public final void restart() {
        this.stopped = false;
        this.helper.enableWifi();
        this.onSuccess();
    }

    /**
     * Nulling the thread lets a later restart or onSuccess start a fresh TCP thread; the event
     * loops keep posting.
     */
    public final void stop() {
        this.stopped = true;
        if (this.tcpThread != null) {
            this.tcpThread.interrupt();
            this.tcpThread = null;
        }
        
    }

    /**
     * Besides ending the TCP thread, it removes prefixed networks through reconnectOnFail and
     * unregisters, after which onEvent gets nothing from the default bus.
     */
    public final void destroy() {
        if (this.tcpThread != null) {
            this.tcpThread.interrupt();
            this.tcpThread = null;
        }
        
        this.scanner.reconnectOnFail();
        EventBus.getDefault().unregister(this);
    }

    public final void refreshWifi() {
        this.scanner.reconnectOnFail();
    }

    public final String getCurrentSsid() {
        return this.targetSsid;
    }

    /**
     * Clears the static list for every instance; restartScan turns Wi-Fi on and removes prefixed
     * networks, and the 300001 loop refills the list from later scans.
     */
    public final boolean clearAll() {
        this.setCurrentSsid("");
        wifiDataList.clear();
        this.scanner.restartScan();
        this.idleMonitor.stop();
        return true;
    }

    /**
     * Keeps stored replies only for SSIDs present in busRegistry; the others lose their data, so
     * tryAutoConnect targets them again.
     */
    public final void clearBusData() {
        int i;
        
        this.setCurrentSsid("");
        List registeredNames = this.busRegistry.getNames();
        
        for (i = 0; i < wifiDataList.size(); ++i) {
            boolean found = false;
            
            for (Object name : registeredNames) {
                if (((String)name).equals(((Payload)wifiDataList.get(i)).text)) {
                    found = true;
                }
            }

            if (!found) {
                ((Payload)wifiDataList.get(i)).data = null;
            }
        }
        this.idleMonitor.stop();
    }

    public final void scanWifi() {
        this.scanner.restartScan();
    }

    /**
     * Each loop case reposts its own code at the end, so it repeats once onSuccess has posted it;
     * 400003 stops reposting when Wi-Fi is unavailable or its window expires.
     */
    public final void onEvent(Object event) {
        switch (((MessageEvent)event).code) {
            case 300001: {
                if (this.scanner.isWifiEnabled()) {
                    // getPrefixedScans returns null when no prefixed network was found, so nothing
                    // is added then.
                    List list = this.scanner.getPrefixedScans();
                    if (list != null) {
                        for(int i = 0; i < list.size(); i++) {
                            String ssid = ((ScanResult) list.get(i)).SSID;
                            boolean found = false;
                            for(int j = 0; j < wifiDataList.size(); j++) {
                                if(((Payload)wifiDataList.get(j)).text.equals(ssid)) {
                                    found = true;
                                    break;
                                }
                                
                            }
                           
                            // Adds only SSIDs not yet listed, keeping one entry per SSID; a new
                            // entry starts with no data.
                            if(!found) {
                                Payload payload = new Payload();
                                payload.text = ssid;
                                payload.data = null;
                                wifiDataList.add(payload);
                            }
                        }
                    }
                }
                
                DelayedEventDispatcher.getInstance();
                DelayedEventDispatcher.post(100, 300001);
                break;
            }
            
            case 300002: {
                if (this.scanner.isWifiEnabled()) {
                    // Counter.counter grows by 1000 per 500001 tick and is not reset here, so once
                    // past the limit the first pass only records the time and later passes call
                    // onBusTimeout at most every 240000 ms of wall time.
                    if (Counter.counter > Counter.timeoutMillis) {
                        long currentTime = System.currentTimeMillis();
                        if (lastScanTime == 0L) {
                            lastScanTime = currentTime;
                        } else if (currentTime - lastScanTime > 240000L) {
                            lastScanTime = currentTime;
                            this.listener.onBusTimeout();
                        }
                        
                    }

                    List list = this.scanner.getPrefixedScans();
                    
                    int i;
                    // No prefixed results means every entry counts a miss.
                    if (list == null) {
                        i = 0;
                        while (i < wifiDataList.size()) {
                            if(WifiDataManager.pruneEntry(i)) {
                                // Steps back so the entry shifted into slot i by the removal is
                                // not skipped.
                                i--;
                            }
                            ++i;
                        }
                    } else {
                        for (i = 0;i < wifiDataList.size(); ++i) {
                            boolean found = WifiDataManager.containsSsid(
                                list,
                                ((Payload)wifiDataList.get(i)).text
                            );
                            
                            // A sighting resets the miss count, and seenCount climbs from 0 to at
                            // most 2.
                            if(found) {
                                ((Payload)wifiDataList.get(i)).missCount = 0;
                                if (((Payload)wifiDataList.get(i)).seenCount < 0) {
                                    ((Payload)wifiDataList.get(i)).seenCount = 0;
                                } else if (((Payload)wifiDataList.get(i)).seenCount < 2) {
                                    ++((Payload)wifiDataList.get(i)).seenCount;
                                }
                            } else {
                                if (WifiDataManager.pruneEntry(i)) {
                                    i--;
                                }
                            }
                        }
                    }
                    
                }
                DelayedEventDispatcher.getInstance();
                DelayedEventDispatcher.post(100, 300002);
                break;
            }
            
            case 300003: {
                // Exceptions from tryAutoConnect are swallowed so this loop keeps reposting
                // itself.
                if (ConnectState.state == 1 && Toggle.enabled) {
                    try {
                        tryAutoConnect();
                    } catch (Exception e) {
                        
                    }
                    
                }
                
                DelayedEventDispatcher.getInstance();
                DelayedEventDispatcher.post(10, 300003);
                break;
            }
            
            case 400001: {
                // The mark timer runs from just before connector.connect; past 850 the attempt is
                // abandoned, the target cleared and idleMonitor stopped so another entry can be
                // tried.
                if (ConnectState.state == 1 && this.timer.getMarkElapsed() > 850L) {
                    this.timer.setMarkRunning(false);
                    this.helper.disconnect();
                    this.setCurrentSsid("");
                    this.idleMonitor.stop();
                }
                
                DelayedEventDispatcher.getInstance();
                DelayedEventDispatcher.post(10, 400001);
                break;
            }
            
            case 400002: {
                // The start timer runs from the end of connect until a checksum-valid reply stops
                // it; past 2000 the current network is removed.
                if (ConnectState.state == 1 && this.timer.getElapsed() > 2000L) {
                    this.timer.setStartRunning(false);
                    this.helper.removeCurrentNetwork();
                    this.setCurrentSsid("");
                    this.idleMonitor.stop();
                }
                
                DelayedEventDispatcher.getInstance();
                DelayedEventDispatcher.post(10, 400002);
                break;
            }
            
            // Example: a reply sets scanPending, the next tick resets, the following tick starts
            // the window at t, and without another reply the first tick after t plus 8000 ms posts
            // event 100003 and ends the loop. If Wi-Fi is unavailable the loop also ends, and
            // clearing timeoutNotified lets the next checksum-valid reply start it again.
            case 400003: {
                boolean isConnected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
                if(!isConnected) {
                    this.resetState();
                    this.timeoutNotified = false;
                } else {
                    if (this.scanPending) {
                        this.resetState();
                    } else if (!this.connectTimerStarted) {
                        this.connectStartTime = System.currentTimeMillis();
                        this.connectTimerStarted = true;
                    }
                    
                    // A zero start time means the window was just reset, so it cannot count as
                    // expired.
                    boolean expired = System.currentTimeMillis() - this.connectStartTime > 8000L
                            && this.connectStartTime != 0L;
                    if (expired) {
                        EventBus.getDefault()
                                .post(new MessageEvent(100003));
                        this.timeoutNotified = false;
                    } else {
                        DelayedEventDispatcher.getInstance();
                        DelayedEventDispatcher.post(500, 400003);
                    }
                }
                break;
            }
            
            case 500001: {
                // Adds 1000 per tick; the 300002 handler compares this total with
                // Counter.timeoutMillis.
                Counter.counter += 1000;
                DelayedEventDispatcher.getInstance();
                DelayedEventDispatcher.post(1000, 500001);
                break;
            }

            default:
                break;
        }
    }
}
