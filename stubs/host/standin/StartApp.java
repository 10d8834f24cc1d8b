/*
 * The start: runs the stand-ins and has Robolectric launch the manifest's launcher activity and
 * carry it through its real start-up, as a phone would, printing what each screen shows and
 * saving a screenshot. Options (JVM settings): start.city, start.district, start.latitude,
 * start.longitude (the device's place), start.offline=true (no network), start.phone and
 * start.password (a saved login, registered on the stand-in), start.seconds (how long it runs).
 */
package standin;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
                String password = System.getProperty("start.password", "");
                server.accounts.put(login, StandIn.md5(password));
                SharedPreferences.Editor saved = phone.app.getSharedPreferences("userLoginInfo", 0).edit();
                saved.putString("loginPhone", login).putString("loginPwd", password).commit();
            }
            phone.launch();
            phone.run(Long.getLong("start.seconds", 40L) * 1000L);
            System.out.println("== now showing " + phone.screen.getClass().getSimpleName() + ": "
                    + Phone.texts(phone.screen.getWindow().getDecorView()));
            phone.screenshot(new File("target/start/" + phone.screen.getClass().getSimpleName() + ".png"));
        } finally {
            server.stop();
        }
    }
}
