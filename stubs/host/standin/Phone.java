/*
 * The host's part of a run under Robolectric, as Android would do it on a phone: the device's
 * position, network and WiFi state, the main looper running in real time, the services and
 * activities the app starts, and what each screen shows (text and a screenshot).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<String> toasts = new ArrayList<String>();
    public final List<Service> services = new ArrayList<Service>();
    /** Intents the app sent to the system's own screens (settings, the package installer). */
    public final List<Intent> systemIntents = new ArrayList<Intent>();
    public Activity screen;
    private final List<ActivityController<? extends Activity>> backStack = new ArrayList<ActivityController<? extends Activity>>();
    private ActivityController<? extends Activity> shown;
    private final PrintStream out;
    private BusUnit busUnit;
    private int joinedNetwork = -1;
    /** When the phone has joined the access point it is joining; 0 once joined. */
    private long associatedAt;
    private int toastCount;
    private Dialog lastDialog;

    public Phone(PrintStream out) {
        this.out = out;
        // A phone's external storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The device is at this point, in this city and district (host state). */
    public Phone at(double latitude, double longitude, String city, String district) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        HostGeocoder.setPlace(city, district);
        return this;
    }

    /**
     * The user has logged in before: the account is registered on the stand-in and its login (the
     * password's MD5, as the login screen saves it) is saved on the phone.
     */
    public Phone loggedIn(StandIn server, String number, String password) {
        server.accounts.put(number, StandIn.md5(password));
        app.getSharedPreferences("userLoginInfo", 0).edit().putString("loginPhone", number).putString("loginPwd", StandIn.md5(password)).commit();
        return this;
    }

    /** No network is connected (host state). */
    public Phone offline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(manager).setActiveNetworkInfo(null);
        return this;
    }

    /**
     * WiFi access points in range (host state): their SSIDs are in the phone's scan results, and
     * when the app joins one the phone is connected to it and reaches the bus unit behind it.
     */
    public Phone accessPoints(BusUnit unit, String... ssids) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (String ssid : ssids) {
            results.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0" + results.size(), "[WPA-PSK]", -50, 2412));
        }
        shadowOf(wifi).setScanResults(results);
        busUnit = unit;
        return this;
    }

    /**
     * Joins the access point the app last enabled, as the WiFi service does: the phone leaves the
     * one it is on at once, so that bus unit sends no more and no SSID is reported; the new SSID is
     * reported, and its bus unit reached, only after an association time of half a second. If the
     * app enables another network meanwhile, the phone joins that one the same way.
     */
    private void join() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
        WifiConfiguration network = enabled == null ? null : shadowOf(wifi).getWifiConfiguration(enabled.first);
        if (network == null) {
            return;
        }
        if (enabled.first != joinedNetwork) {
            joinedNetwork = enabled.first;
            associatedAt = System.currentTimeMillis() + 500;
            busUnit.inRange = null;
            shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
            return;
        }
        if (associatedAt == 0 || System.currentTimeMillis() < associatedAt) {
            return;
        }
        associatedAt = 0;
        String ssid = network.SSID.replace("\"", "");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(joinedNetwork);
        shadowOf(wifi).setConnectionInfo(info);
        busUnit.inRange = ssid;
        out.println("   joined access point " + ssid);
    }

    /** Starts the manifest's launcher activity, as tapping the app's icon does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /**
     * Opens an activity from an intent, as the system does when the app starts it: the screen
     * shown so far is paused and stopped and comes back when the new one finishes.
     */
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (shown != null) {
                // The old screen is stopped before the new one is created; on Android it is
                // stopped only after the new one has resumed.
                shown.pause().stop();
                backStack.add(shown);
            }
            shown = Robolectric.buildActivity(type, intent).setup();
            screen = shown.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        out.println("== screen " + screen.getClass().getSimpleName());
        return screen;
    }

    /**
     * Runs the main looper for up to the given time, taking the services and activities the app
     * starts, and stops early once the condition holds.
     */
    public boolean runUntil(long millis, Condition condition) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            // The looper's clock goes on with real time, so delayed messages come due.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            follow();
            if (condition != null && condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public void run(long millis) {
        runUntil(millis, null);
    }

    public interface Condition {
        boolean holds();
    }

    /** A toast with this text has been shown. */
    public Condition toast(final String text) {
        return new Condition() {
            public boolean holds() {
                return toasts.contains(text);
            }
        };
    }

    /** The app shows a screen of this class. */
    public Condition showing(final Class<? extends Activity> type) {
        return new Condition() {
            public boolean holds() {
                return type.isInstance(screen);
            }
        };
    }

    private void follow() {
        if (busUnit != null) {
            join();
        }
        if (screen != null && screen.isFinishing() && !backStack.isEmpty()) {
            // The finishing screen is destroyed before the previous one comes back; on Android the
            // previous one resumes first. With an empty back stack a finishing screen is kept,
            // while Android destroys it.
            shown.pause().stop().destroy();
            shown = backStack.remove(backStack.size() - 1);
            screen = shown.get();
            shown.restart().resume();
            out.println("== back to " + screen.getClass().getSimpleName());
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastCount < shown.size(); toastCount++) {
            String text = ReflectionHelpers.getField(shadowOf(shown.get(toastCount)), "text");
            toasts.add(text);
            out.println("   toast: " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        Intent next = screen == null ? shadowOf(app).getNextStartedActivity() : shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            open(next);
            out.println("   shows: " + texts(screen.getWindow().getDecorView()));
        } else if (next != null) {
            systemIntents.add(next);
            out.println("   system screen: " + next.getAction() + " " + next.getDataString());
        }
    }

    private void startService(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
            // Every start builds and creates a new service, and the start id counts all services.
            // Android reuses a running service, calling only onStartCommand, with ids counted per
            // service.
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1).get();
            services.add(service);
            out.println("   service started: " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a view shows, in order. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString().trim();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves a picture of the screen as a PNG file. */
    public File screenshot(File file) throws IOException {
        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream png = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        out.println("   screenshot: " + file);
        return file;
    }
}
