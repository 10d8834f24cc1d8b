/*
 * Drives the ride-guidance tab of the main screen end to end. Each test starts a StandIn server
 * with the sample transit data and puts a Phone in 深圳市 福田区, logged in to that server. It then
 * registers bus records under access point names, launches the app, and polls views, toasts, the
 * vibrator and the server. bus() must run before mainScreen(), because mainScreen gives the phone
 * those access points and only then launches. Every wait goes through phone.runUntil, whose
 * boolean result the assertions check, and tearDown stops the server after each test.
 */
package com.selmera.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selmera.busappoint.AppointBusLine;
import com.selmera.database.AppointLineDao;
import com.selmera.travel.R;
import com.selmera.ui.VersionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.BusUnit;
import standin.HostGeocoder;
import standin.OwnProcess;
import standin.Phone;
import standin.StandIn;
import standin.Transit;

@RunWith(OwnProcess.class)
@Config(qualifiers = "zh-rCN", shadows = HostGeocoder.class)
public class BusGuideTest {
    /**
     * Created afresh in setUp for each test, so bus records and received messages never carry over
     * between tests.
     */
    private StandIn server;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        server = new StandIn(Transit.sample(), System.out).start();
        // Every test works in this city, which is why lines are looked up under the city code
        // "0A1".
        phone = new Phone(System.out).at(22.541, 114.059, "深圳市", "福田区").loggedIn(server, "13800138000", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A bus of a line of 深圳 (city 0x0A1) with its access point. */
    private void bus(String ssid, String line, int direction) {
        // The record stores the line's numeric code from the server's transit data, not its name,
        // so the line must exist there or this lookup fails.
        int code = server.transit.findLine("0A1", line).code;
        // Records are keyed by the access point name, so a second call with the same ssid replaces
        // the earlier bus.
        server.busUnit.buses.put(ssid, BusUnit.record(0x0A1, new int[] { code }, direction));
    }

    private Activity mainScreen(String... accessPoints) {
        // The access points are set before launch, so they are already visible when the app
        // starts.
        phone.accessPoints(server.busUnit, accessPoints);
        phone.launch();
        // The returned Activity is whatever phone.screen holds once AnyWolkingActivityNew is
        // reported as shown within 60000 ms.
        assertTrue(phone.runUntil(60000, phone.showing(AnyWolkingActivityNew.class)));
        return phone.screen;
    }

    /**
     * The condition reads phone.screen on every poll, so it checks whichever screen is current
     * when evaluated, not the one current when it was built.
     */
    private Phone.Condition shows(final int view, final String text) {
        return new Phone.Condition() {
            public boolean holds() {
                return text.equals(((TextView) phone.screen.findViewById(view)).getText().toString());
            }
        };
    }

    /**
     * A full down and up pair is sent, as a real key press would produce.
     */
    private static void press(Activity screen, int key) {
        screen.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void busesAppearWithLineDirectionAndTerminusAndVolumeDownStepsThroughThem() {
        bus("selmera-1001", "一路", 1);
        bus("selmera-1002", "十二路", -1);
        Activity main = mainScreen("selmera-1001", "selmera-1002");
        // Either line may be shown first, so each alternative gets its own 30 s wait, and a pass
        // can take up to 60 s.
        assertTrue(phone.runUntil(30000, shows(R.id.busNumberTextView, "一路")) || phone.runUntil(30000, shows(R.id.busNumberTextView, "十二路")));
        final Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(phone.runUntil(5000, new Phone.Condition() {
            public boolean holds() {
                // The Robolectric shadow reports the duration of the last vibration, which must be
                // exactly 500 ms.
                return shadowOf(vibrator).getMilliseconds() == 500L;
            }
        }));
        assertTrue(phone.runUntil(30000, new Phone.Condition() {
            public boolean holds() {
                return phone.toasts.contains("一路") && phone.toasts.contains("十二路");
            }
        }));
        assertTrue(phone.runUntil(30000, new Phone.Condition() {
            public boolean holds() {
                // The key is pressed on every poll, so the shown bus keeps stepping until 一路 is on
                // screen, whichever bus came first.
                press(phone.screen, KeyEvent.KEYCODE_VOLUME_DOWN);
                return shows(R.id.busNumberTextView, "一路").holds();
            }
        }));
        // For 一路 in direction 1 the heading names 南站 and the stop text starts with the whole
        // sequence from 北站 to 南站.
        assertEquals("开往南站", ((TextView) main.findViewById(R.id.orientationTextView)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.busStopTextView)).getText().toString().startsWith("北站,梅林,市民中心,会展中心,南站"));
        // One more step moves from 一路 to the only other bus, 十二路, whose direction -1 heads for 西丽.
        press(main, KeyEvent.KEYCODE_VOLUME_DOWN);
        phone.run(200);
        assertEquals("十二路", ((TextView) main.findViewById(R.id.busNumberTextView)).getText().toString());
        assertEquals("开往西丽", ((TextView) main.findViewById(R.id.orientationTextView)).getText().toString());
    }

    @Test
    public void volumeUpHailsTheShownBus() {
        bus("selmera-1001", "一路", 1);
        Activity main = mainScreen("selmera-1001");
        assertTrue(phone.runUntil(30000, shows(R.id.busNumberTextView, "一路")));
        press(main, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(phone.runUntil(20000, new Phone.Condition() {
            public boolean holds() {
                return !server.busUnit.received.isEmpty();
            }
        }));
        byte[] hail = server.busUnit.received.get(0);
        byte[] record = server.busUnit.buses.get("selmera-1001");
        // Only the first received message is checked. The high nibble of its byte 3 must be 0x20,
        // and its low nibble, byte 4 and byte 6 must equal those of the bus record.
        assertEquals(0x20, hail[3] & 0xF0);
        assertEquals(record[3] & 0x0F, hail[3] & 0x0F);
        assertEquals(record[4], hail[4]);
        assertEquals(record[6], hail[6]);
    }

    @Test
    public void aBusThatStopsSendingIsRemoved() {
        bus("selmera-1001", "一路", 1);
        mainScreen("selmera-1001");
        assertTrue(phone.runUntil(30000, shows(R.id.busNumberTextView, "一路")));
        server.busUnit.buses.clear();
        // Called with no names, so the phone now sees no access points at all, matching the
        // emptied bus records.
        phone.accessPoints(server.busUnit);
        assertTrue(phone.runUntil(30000, shows(R.id.busNumberTextView, "没有该线路")));
    }

    @Test
    public void withAppointmentsOnOnlyAppointedLinesAlertAndTheyAreToldOnOpening() {
        // The appointment flag and one appointed line, 十二路 of city 0A1, are stored before launch.
        new VersionStore(phone.app).saveAppointFlag(true);
        new AppointLineDao(phone.app).insertLine(new AppointBusLine(null, "0A1", "深圳", "十二路"));
        bus("selmera-1001", "一路", 1);
        bus("selmera-1002", "十二路", -1);
        mainScreen("selmera-1001", "selmera-1002");
        assertTrue(phone.runUntil(10000, phone.toast("您预约的线路：十二路到站时将提醒您")));
        assertTrue(phone.runUntil(30000, shows(R.id.busNumberTextView, "十二路")));
        // After 5 s, a volume-down press must not bring 一路 forward, because only the appointed
        // line is expected to be guided.
        phone.run(5000);
        press(phone.screen, KeyEvent.KEYCODE_VOLUME_DOWN);
        phone.run(200);
        assertEquals("十二路", ((TextView) phone.screen.findViewById(R.id.busNumberTextView)).getText().toString());
    }

    @Test
    public void leavingTheRideTabStopsGuidanceAndComingBackStartsIt() {
        bus("selmera-1001", "一路", 1);
        Activity main = mainScreen("selmera-1001");
        assertTrue(phone.runUntil(30000, shows(R.id.busNumberTextView, "一路")));
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Page 2 is the settings tab; while it is shown, 一路 must not appear within 5 s, which
        // assertFalse checks through runUntil's false result.
        pager.setCurrentItem(2);
        phone.run(500);
        assertEquals("设置", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        assertFalse(phone.runUntil(5000, shows(R.id.busNumberTextView, "一路")));
        // The title switches to 坐车 at once, but the bus may take up to 30 s to reappear.
        pager.setCurrentItem(0);
        assertEquals("坐车", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        assertTrue(phone.runUntil(30000, shows(R.id.busNumberTextView, "一路")));
    }
}
