/*
 * Checks data updates, app updates and push messages against a StandIn server whose version
 * numbers and content the tests change mid-run. Downloads are counted from server log lines
 * containing "/files/", and push polls from lines containing "message-apis", so assertions compare
 * counts before and after an action. settingsTab launches the app, waits for the main screen and
 * moves to page 2, where the update buttons are.
 */
package com.selmera.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.selmera.database.LineDao;
import com.selmera.guide.GuideStringCache;
import com.selmera.pushmessage.PushMessageService;
import com.selmera.pushmessage.showPushMessageActivity;
import com.selmera.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.HostGeocoder;
import standin.OwnProcess;
import standin.Phone;
import standin.StandIn;
import standin.Transit;

@RunWith(OwnProcess.class)
@Config(qualifiers = "zh-rCN", shadows = HostGeocoder.class)
public class UpdatesAndPushTest {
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

    /** The main screen's settings tab, after a start that installed the stand-in's data. */
    private void settingsTab() {
        phone.launch();
        assertTrue(phone.runUntil(60000, phone.showing(AnyWolkingActivityNew.class)));
        ((ViewPager) phone.screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        phone.run(200);
    }

    /**
     * Counts over the whole log, so callers take a baseline first and compare only the difference
     * an action makes.
     */
    private int downloads() {
        int count = 0;
        for (String line : server.log) {
            count += line.contains("/files/") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void manualUpdateInstallsTheNewerDatabasesAndInfoText() {
        settingsTab();
        int before = downloads();
        Transit.City shenzhen = server.transit.cities.get("0A1");
        // Adds line 七路 from 梅林 to 罗湖, then raises the city's line version, the city version and
        // the info version to 2, so the update check sees newer data.
        server.transit.line(shenzhen, "七路").stop("梅林", 22.570, 114.050).stop("罗湖", 22.535, 114.115);
        shenzhen.lineVersion = 2;
        server.transit.cityVersion = 2;
        server.transit.infoVersion = 2;
        // Cleared so that 数据更新完成 can only come from this update.
        phone.toasts.clear();
        phone.screen.findViewById(R.id.manualUpdateData_but).performClick();
        assertTrue(phone.runUntil(20000, new Phone.Condition() {
            public boolean holds() {
                // The latest dialog may be null or lack positiveButton until the update prompt
                // appears, so all three checks are needed.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null;
            }
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(phone.runUntil(30000, phone.toast("数据更新完成")));
        // The confirmed update must cause exactly four more /files/ requests than the baseline.
        assertEquals(before + 4, downloads());
        SQLiteDatabase lines = phone.app.openOrCreateDatabase("a1_line_database.db", 0, null);
        // For a two-stop line, terminalStop holds both stops joined by a comma.
        assertEquals("梅林,罗湖", new LineDao(lines).findLineByName("七路").terminalStop);
        lines.close();
        assertTrue(phone.runUntil(5000, new Phone.Condition() {
            public boolean holds() {
                // The cache key is the line code as eight upper-case hex digits; for example, code
                // 0x1F becomes "0000001F".
                return "七路".equals(GuideStringCache.strings.get(String.format("%08X", server.transit.findLine("0A1", "七路").code)));
            }
        }));
    }

    @Test
    public void manualUpdateWithNothingNewerSaysSo() {
        settingsTab();
        int before = downloads();
        phone.screen.findViewById(R.id.manualUpdateData_but).performClick();
        assertTrue(phone.runUntil(30000, phone.toast("数据已是最新")));
        // With no version raised, the button only reports 数据已是最新 and downloads nothing.
        assertEquals(before, downloads());
    }

    @Test
    public void appUpdateDownloadsThePackageAndHandsItToTheInstaller() {
        settingsTab();
        phone.toasts.clear();
        phone.screen.findViewById(R.id.versionsUpdate_but).performClick();
        // At the server's starting app version the button toasts 已是最新版本; after appVersionCode is
        // raised to 2, it offers the 软件更新 dialog instead.
        assertTrue(phone.runUntil(20000, phone.toast("已是最新版本")));
        server.appVersionCode = 2;
        phone.screen.findViewById(R.id.versionsUpdate_but).performClick();
        assertTrue(phone.runUntil(20000, new Phone.Condition() {
            public boolean holds() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && "软件更新".equals(String.valueOf(shadowOf(dialog).getTitle()));
            }
        }));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(phone.runUntil(20000, new Phone.Condition() {
            public boolean holds() {
                return !phone.systemIntents.isEmpty();
            }
        }));
        // Confirming downloads the package and sends an ACTION_VIEW intent with the APK MIME type,
        // whose data path must be a non-empty file.
        Intent install = phone.systemIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    private long polls() {
        // Counts every logged request containing "message-apis", including the poll made at
        // launch.
        return server.log.stream().filter(line -> line.contains("message-apis")).count();
    }

    @Test
    public void aNewPushMessageIsToldOnceAndShownOnItsPage() {
        // Lowered to 5000 ms so that consecutive polls fall within the 10 s waits below.
        PushMessageService.pollInterval = 5000;
        server.addPushMessage("通知", "一路今日改道");
        phone.launch();
        // The toast joins the message's title and body with a colon.
        assertTrue(phone.runUntil(30000, phone.toast("通知:一路今日改道")));
        phone.run(500);
        NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Toasts recorded before this point are excluded from the later check that the message is
        // not told again.
        int told = phone.toasts.size();
        phone.app.startService(new Intent(phone.app, PushMessageService.class));
        phone.run(1000);
        // The count includes the poll made at launch: the service is expected to add the second
        // poll within 10 s, and a third after the server's messages are cleared. The message must
        // not be toasted again, yet its page still shows it.
        assertEquals(1, polls());
        assertTrue(phone.runUntil(10000, () -> polls() == 2));
        server.pushMessages.clear();
        assertTrue(phone.runUntil(10000, () -> polls() == 3));
        phone.run(500);
        assertFalse(phone.toasts.subList(told, phone.toasts.size()).contains("通知:一路今日改道"));
        phone.open(new Intent(phone.app, showPushMessageActivity.class));
        assertTrue(((TextView) phone.screen.findViewById(R.id.pushMessage)).getText().toString().contains("一路今日改道"));
    }
}
