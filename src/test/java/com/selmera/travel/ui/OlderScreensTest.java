/*
 * Covers screens outside the tabbed main screen, each opened by an explicit intent after a normal
 * start. These are the two-page AnyWolkingActivity, SettingActivity in Chinese and English, and
 * CopyOfAnyWolkingActivityNew. startedByIntent first waits for AnyWolkingActivityNew, so start-up
 * and login have finished before the screen under test opens. Tests then click controls and check
 * which activity phone.showing reports, view texts, pager pages, and static or stored state.
 */
package com.selmera.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selmera.busappoint.BusAppointActivity;
import com.selmera.pushmessage.showPushMessageActivity;
import com.selmera.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BusUnit;
import standin.HostGeocoder;
import standin.OwnProcess;
import standin.Phone;
import standin.StandIn;
import standin.Transit;

@RunWith(OwnProcess.class)
@Config(qualifiers = "zh-rCN", shadows = HostGeocoder.class)
public class OlderScreensTest {
    private StandIn server;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        server = new StandIn(Transit.sample(), System.out).start();
        phone = new Phone(System.out).at(22.541, 114.059, "深圳市", "福田区").loggedIn(server, "13800138000", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app has started as usual; then a screen is started by an explicit intent. */
    private void startedByIntent(Class<?> screen) {
        phone.launch();
        assertTrue(phone.runUntil(60000, phone.showing(AnyWolkingActivityNew.class)));
        // The intent is sent from the application context after the main screen is shown, so the
        // new screen sits on top of it.
        phone.open(new Intent(phone.app, screen));
    }

    private String text(int view) {
        return ((TextView) phone.screen.findViewById(view)).getText().toString();
    }

    @Test
    public void theTwoPageMainScreenGuidesSwitchesToSearchAndOpensItsSettingsList() {
        // A bus of 一路 in direction 1 is registered under one access point name before start, so
        // the older guidance page has a bus to show.
        server.busUnit.buses.put("selmera-1001", BusUnit.record(0x0A1, new int[] { server.transit.findLine("0A1", "一路").code }, 1));
        phone.accessPoints(server.busUnit, "selmera-1001");
        startedByIntent(AnyWolkingActivity.class);
        AnyWolkingActivity main = (AnyWolkingActivity) phone.screen;
        assertTrue(phone.runUntil(30000, new Phone.Condition() {
            public boolean holds() {
                return "一路".equals(text(R.id.busNumberTextView));
            }
        }));
        assertEquals("开往南站", text(R.id.orientationTextView));
        // A non-null TouchDelegate on each button's parent shows that touch forwarding is set up
        // for both buttons.
        assertNotNull(((View) main.findViewById(R.id.setting_button).getParent()).getTouchDelegate());
        assertNotNull(((View) main.findViewById(R.id.appoint_button).getParent()).getTouchDelegate());
        // appoint_button toggles the pager. The first click goes to page 1, titled 查车页面, and the
        // second click, after a 2500 ms pause, returns to page 0, titled 坐车页面.
        main.findViewById(R.id.appoint_button).performClick();
        phone.run(200);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("查车页面", text(R.id.title_text));
        phone.run(2500);
        main.findViewById(R.id.appoint_button).performClick();
        phone.run(200);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("坐车页面", text(R.id.title_text));
        main.findViewById(R.id.setting_button).performClick();
        assertTrue(phone.runUntil(5000, phone.showing(SettingActivity.class)));
    }

    @Test
    public void theSettingsListItemsDoWhatTheySay() {
        startedByIntent(SettingActivity.class);
        SettingActivity settings = (SettingActivity) phone.screen;
        ListView items = (ListView) settings.findViewById(R.id.setting_listview);
        // The Chinese list has 13 items; the test opens position 0, then 10 and 11, and ends with
        // 1, because item 1 finishes the screen.
        assertEquals(13, items.getAdapter().getCount());
        // A null view is passed, and position and id are both the item index.
        items.performItemClick(null, 0, 0);
        assertTrue(phone.runUntil(5000, phone.showing(BusAppointActivity.class)));
        phone.screen.finish();
        assertTrue(phone.runUntil(5000, phone.showing(SettingActivity.class)));
        items.performItemClick(null, 10, 10);
        assertTrue(phone.runUntil(5000, phone.showing(ChangePasswordActivity.class)));
        phone.screen.finish();
        assertTrue(phone.runUntil(5000, phone.showing(SettingActivity.class)));
        items.performItemClick(null, 11, 11);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(phone.runUntil(5000, phone.showing(LoginActivity.class)));
        // The default "x" tells a missing key apart from the empty string the logout must store.
        assertEquals("", phone.app.getSharedPreferences("userLoginInfo", 0).getString("loginPhone", "x"));
        phone.screen.finish();
        assertTrue(phone.runUntil(5000, phone.showing(SettingActivity.class)));
        items.performItemClick(null, 1, 1);
        // Item 1 sets the static AnyWolkingActivity.searchMode to 1 and finishes the settings
        // screen.
        assertEquals(1, AnyWolkingActivity.searchMode);
        assertTrue(settings.isFinishing());
    }

    @Test
    @Config(qualifiers = "en")
    public void theEnglishSettingsListItemsOpenTheirOwnScreens() {
        startedByIntent(SettingActivity.class);
        SettingActivity settings = (SettingActivity) phone.screen;
        ListView items = (ListView) settings.findViewById(R.id.setting_listview);
        assertEquals(8, items.getAdapter().getCount());
        Class[] screens = { showPushMessageActivity.class, AboutOurActivity.class, CommonslicensedActivity.class };
        for (int i = 0; i < screens.length; i++) {
            // Positions 4, 5 and 6 must open the push message, about and licence screens in that
            // order, each closed before the next.
            items.performItemClick(null, 4 + i, 4 + i);
            assertTrue(phone.runUntil(5000, phone.showing(screens[i])));
            phone.screen.finish();
            assertTrue(phone.runUntil(5000, phone.showing(SettingActivity.class)));
        }
        items.performItemClick(null, 7, 7);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theTabPrototypeShowsItsPagesInTheOrderOfTheirTitles() {
        startedByIntent(CopyOfAnyWolkingActivityNew.class);
        CopyOfAnyWolkingActivityNew tabs = (CopyOfAnyWolkingActivityNew) phone.screen;
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        ((View) tabs.tabViews.get(3)).performClick();
        phone.run(200);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("我的", tabs.titleText.getText().toString());
        assertNotNull(pager.findViewById(R.id.logout_but));
        ((View) tabs.tabViews.get(1)).performClick();
        phone.run(200);
        assertEquals("查车", tabs.titleText.getText().toString());
        assertNotNull(pager.findViewById(R.id.bussearch4));
    }
}
