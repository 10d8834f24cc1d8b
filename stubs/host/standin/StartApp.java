/*
 * The start: runs the stand-ins and has Robolectric launch the manifest's launcher activity and
 * carry it through its real start-up, as a phone would, printing what each screen shows and
 * saving a screenshot. Options (JVM settings): start.city, start.district, start.latitude,
 * start.longitude (the device's place), start.offline=true (no network), start.phone and
 * start.password (a saved login, registered on the stand-in), start.seconds (how long it runs),
 * start.buses (buses in range, e.g. "一路:1,十二路:-1": line of the start city and direction, each with
 * its access point and bus unit), start.keys (keys pressed on the last screen, 3 s apart, e.g.
 * "VOLUME_DOWN,VOLUME_UP").
 */
package standin;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", shadows = HostGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn server = new StandIn(Transit.sample(), System.out).start();
        try {
            Phone phone = new Phone(System.out).at(Double.parseDouble(System.getProperty("start.latitude", "22.541")),
                    Double.parseDouble(System.getProperty("start.longitude", "114.059")),
                    System.getProperty("start.city", "深圳市"), System.getProperty("start.district", "福田区"));
            if (Boolean.getBoolean("start.offline")) {
                phone.offline();
            }
            String login = System.getProperty("start.phone");
            if (login != null) {
                phone.loggedIn(server, login, System.getProperty("start.password", ""));
            }
            String buses = System.getProperty("start.buses", "");
            List<String> accessPoints = new ArrayList<String>();
            for (String bus : buses.isEmpty() ? new String[0] : buses.split(",")) {
                String[] lineAndDirection = bus.split(":");
                Transit.City city = server.transit.cityByName(System.getProperty("start.city", "深圳市").replace("市", ""));
                Transit.Line line = city.lines.get(lineAndDirection[0]);
                String ssid = "selmera-" + Integer.toHexString(line.code);
                server.busUnit.buses.put(ssid, BusUnit.record(Integer.parseInt(city.code, 16), new int[] { line.code },
                        Integer.parseInt(lineAndDirection[1])));
                accessPoints.add(ssid);
            }
            phone.accessPoints(server.busUnit, accessPoints.toArray(new String[0]));
            phone.launch();
            phone.run(Long.getLong("start.seconds", 40L) * 1000L);
            for (String key : System.getProperty("start.keys", "").split(",")) {
                if (!key.isEmpty()) {
                    int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
                    // Keys go straight to the activity's onKeyDown and onKeyUp. On Android they
                    // pass through dispatchKeyEvent, so focused views see them first.
                    phone.screen.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    phone.screen.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
                    phone.run(3000);
                    System.out.println("== after " + key + ": " + Phone.texts(phone.screen.getWindow().getDecorView()));
                }
            }
            System.out.println("== hails the bus units received: " + server.busUnit.received.size());
            System.out.println("== now showing " + phone.screen.getClass().getSimpleName() + ": "
                    + Phone.texts(phone.screen.getWindow().getDecorView()));
            phone.screenshot(new File("target/start/" + phone.screen.getClass().getSimpleName() + ".png"));
        } finally {
            server.stop();
        }
    }
}
