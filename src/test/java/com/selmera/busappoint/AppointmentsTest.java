/*
 * Drives the bus appointment and installed-line screens end to end under Robolectric against a
 * StandIn server seeded with Transit.sample(), with the phone placed in 深圳 and already logged in.
 * Each test launches the app, waits for the main screen, opens a settings row and clicks through
 * the screens. It polls with runUntil until a toast, screen or view state appears or the time
 * limit runs out.
 */
package com.selmera.busappoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmera.install.InstallLine;
import com.selmera.install.InstallLineCitySelect;
import com.selmera.travel.R;
import com.selmera.travel.ui.AnyWolkingActivityNew;
import com.selmera.ui.VersionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.HostGeocoder;
import standin.OwnProcess;
import standin.Phone;
import standin.StandIn;
import standin.Transit;

/**
 * The zh-rCN qualifier makes the app use its Chinese strings, which the toast and label checks
 * compare against.
 */
@RunWith(OwnProcess.class)
@Config(qualifiers = "zh-rCN", shadows = HostGeocoder.class)
public class AppointmentsTest {
    private StandIn server;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped in tearDown; its log goes to standard output.
        server = new StandIn(Transit.sample(), System.out).start();
        phone = new Phone(System.out).at(22.541, 114.059, "深圳市", "福田区").loggedIn(server, "13800138000", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a row of the settings tab of the main screen. */
    private Activity fromSettings(int row, Class<? extends Activity> screen) {
        phone.launch();
        // Allows up to 60 s for start-up to reach the main screen. The pager's third page (index
        // 2) holds the settings rows, and 200 ms lets it settle before the click.
        assertTrue(phone.runUntil(60000, phone.showing(AnyWolkingActivityNew.class)));
        ((ViewPager) phone.screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        phone.run(200);
        phone.screen.findViewById(row).performClick();
        assertTrue(phone.runUntil(5000, phone.showing(screen)));
        return phone.screen;
    }

    private String rows(final ListView list) {
        // Strips the city tag and the spaces around brackets, so rows for 一路 and 十二路 compare as
        // [一路][十二路].
        return Phone.texts(list).replace("[深圳]", "").replace("] ", "]").replace(" [", "[").trim();
    }

    private void search(final BusAppointActivity appoint, final String text) {
        // Sets the search text again on every poll, so a query typed before the city's lines were
        // loaded is repeated. Stops once lines exist and the list is not in line-select mode.
        assertTrue(phone.runUntil(10000, new Phone.Condition() {
            public boolean holds() {
                ((EditText) appoint.findViewById(R.id.busappoint4)).setText(text);
                return appoint.cityLines != null && !appoint.lineSelectMode;
            }
        }));
    }

    private void appointRow(BusAppointActivity appoint, String text, String answer) {
        search(appoint, text);
        ListView list = (ListView) appoint.findViewById(R.id.busappoint10);
        // Clicks the first result row and waits for the answering toast.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(answer, phone.runUntil(5000, phone.toast(answer)));
    }

    @Test
    public void linesAreAppointedUpToThreeOnceEachAndDeleted() {
        BusAppointActivity appoint = (BusAppointActivity) fromSettings(R.id.settingLine_but, BusAppointActivity.class);
        appoint.findViewById(R.id.voice_setting_check).performClick();
        assertTrue(new VersionStore(phone.app).isAppointed());
        appointRow(appoint, "1", "预约成功");
        // Old toasts are cleared so the next wait cannot match the earlier success.
        phone.toasts.clear();
        appointRow(appoint, "1", "该线路已预约");
        search(appoint, "十二路");
        appoint.findViewById(R.id.busappoint_byline).performClick();
        assertTrue(phone.runUntil(5000, phone.toast("预约成功")));
        phone.toasts.clear();
        search(appoint, "九十九路");
        appoint.findViewById(R.id.busappoint_byline).performClick();
        // ShadowDialog returns the most recent dialog, here the confirmation asked for this line.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        assertTrue(phone.runUntil(5000, phone.toast("预约成功")));
        appointRow(appoint, "3", "最多预约3条线路");

        ListView list = (ListView) appoint.findViewById(R.id.busappoint10);
        assertEquals("[一路][十二路][九十九路]", rows(list));
        // Row index 1 is 十二路, so it is the one missing from the list afterwards.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(phone.runUntil(5000, phone.showing(BusAppointDelete.class)));
        phone.screen.findViewById(R.id.busappointdelete0).performClick();
        assertTrue(phone.runUntil(5000, phone.toast("删除线路成功")));
        assertEquals("[一路][九十九路]", rows(list));
    }

    @Test
    public void theCityLabelOpensThePickerAndTheChosenCitysLinesAreSearched() {
        // Picking index 1 in the city list is expected to switch the label to 杭州 and save city id
        // 1C3.
        BusAppointActivity appoint = (BusAppointActivity) fromSettings(R.id.settingLine_but, BusAppointActivity.class);
        search(appoint, "1");
        appoint.findViewById(R.id.busappoint2).performClick();
        assertTrue(phone.runUntil(5000, phone.showing(BusAppointCitySelect.class)));
        ListView cities = (ListView) phone.screen.findViewById(R.id.busappointcityselect0);
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        assertTrue(phone.runUntil(10000, phone.showing(BusAppointActivity.class)));
        assertTrue(phone.runUntil(10000, new Phone.Condition() {
            public boolean holds() {
                return ((TextView) appoint.findViewById(R.id.busappoint2)).getText().toString().contains("杭州");
            }
        }));
        assertEquals("1C3", new VersionStore(phone.app).getCityId());
        // Only the located city's line data is installed, so 杭州 has no lines to find.
        search(appoint, "1");
        assertEquals("", rows((ListView) appoint.findViewById(R.id.busappoint10)));
    }

    @Test
    public void installedLinesAreShownForACityWithLinesAndOneWithout() {
        // Opens the installed-line screen and waits up to 20 s for the located city's two lines.
        // It then checks that a volume key is not consumed and that choosing the second city
        // reports none installed.
        InstallLine install = (InstallLine) fromSettings(R.id.installed_but, InstallLine.class);
        assertTrue(phone.runUntil(20000, new Phone.Condition() {
            public boolean holds() {
                return ((TextView) install.findViewById(R.id.installline3)).getText().toString().equals("深圳已安装的线路有:\n一路,十二路");
            }
        }));
        // Three seconds let the screen finish its work before the key check.
        phone.run(3000);
        assertFalse(install.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        install.findViewById(R.id.installline0).performClick();
        assertTrue(phone.runUntil(5000, phone.showing(InstallLineCitySelect.class)));
        ListView cities = (ListView) phone.screen.findViewById(R.id.busappointcityselect0);
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        assertTrue(phone.runUntil(20000, phone.toast("该城市暂无安装线路")));
    }

    @Test
    public void aFailedInstalledLinesRequestDoesNotLeaveTheProgressUp() {
        new com.selmera.BusSearch.DatabaseUpdater(phone.app).initDatabases();
        new VersionStore(phone.app).saveCityId("0A1");
        new VersionStore(phone.app).saveCityName("深圳");
        server.stop();
        phone.open(new android.content.Intent(phone.app, InstallLine.class));
        assertTrue(phone.runUntil(5000, new Phone.Condition() {
            public boolean holds() {
                // The failure can come back within one step, so the dialog may already be gone.
                return ShadowDialog.getLatestDialog() != null;
            }
        }));
        assertTrue(phone.runUntil(20000, new Phone.Condition() {
            public boolean holds() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
