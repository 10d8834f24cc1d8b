/*
 * Tests the app's launcher screen, Welcome, under Robolectric against a StandIn server seeded with
 * Transit.sample() and a phone placed at a fixed position and district. Each test launches the
 * app, pumps the main looper until a condition holds or 60 s pass, then checks the screen shown,
 * toasts, dialogs, stored data and the server's request log. OwnProcess gives every test a JVM of
 * its own, so static caches such as GuideStringCache and any exit the app makes touch only that
 * one test.
 */
package com.selmera.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import com.selmera.database.LineDao;
import com.selmera.guide.GuideStringCache;
import com.selmera.travel.R;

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

@RunWith(OwnProcess.class)
@Config(qualifiers = "zh-rCN", shadows = HostGeocoder.class)
public class WelcomeTest {
    private StandIn server;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        // The server starts before each test, and its log collects the requests that downloads()
        // and the offline test inspect.
        server = new StandIn(Transit.sample(), System.out).start();
        phone = new Phone(System.out).at(22.541, 114.059, "深圳市", "福田区");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes the same preference keys as Phone.loggedIn but does not register the account, so each
     * test decides whether the server accepts it.
     */
    private void savedLogin(String number, String password) {
        phone.app.getSharedPreferences("userLoginInfo", 0).edit()
                .putString("loginPhone", number).putString("loginPwd", StandIn.md5(password)).commit();
    }

    /**
     * Passes the moment the login button is visible, or returns false once 60 s of looper time
     * have run.
     */
    private boolean offersLogin(final Welcome welcome) {
        return phone.runUntil(60000, new Phone.Condition() {
            public boolean holds() {
                return welcome.findViewById(R.id.welcome_login_but).isShown();
            }
        });
    }

    /**
     * Any logged request whose path contains "/files/" counts as one download.
     */
    private int downloads() {
        int count = 0;
        for (String line : server.log) {
            if (line.contains("/files/")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void firstStartInstallsTheNewerDataThenOffersLoginAndRegister() {
        Welcome welcome = (Welcome) phone.launch();
        assertTrue(offersLogin(welcome));
        assertTrue(welcome.findViewById(R.id.welcome_register_but).isShown());
        SQLiteDatabase lines = phone.app.openOrCreateDatabase("a1_line_database.db", 0, null);
        assertEquals("北站,南站", new LineDao(lines).findLineByName("一路").terminalStop);
        lines.close();
        assertEquals("一路", GuideStringCache.strings.get("00000101"));
        // On a fresh install the first start fetched four files.
        assertEquals(4, downloads());
    }

    @Test
    public void dataOfTheSameVersionIsNotDownloadedAgain() {
        assertTrue(offersLogin((Welcome) phone.launch()));
        int first = downloads();
        // Finishing the screen and launching again in the same process keeps the stored data, so
        // an unchanged count means no file was fetched again.
        phone.screen.finish();
        assertTrue(offersLogin((Welcome) phone.launch()));
        assertEquals(first, downloads());
    }

    @Test
    public void savedLoginOpensTheMainScreen() {
        server.accounts.put("13800138000", StandIn.md5("secret1"));
        savedLogin("13800138000", "secret1");
        phone.launch();
        // The saved hash matches the registered one, so the server accepts the login.
        assertTrue(phone.runUntil(60000, phone.showing(AnyWolkingActivityNew.class)));
    }

    @Test
    public void refusedLoginOpensTheLoginScreen() {
        server.accounts.put("13800138000", StandIn.md5("secret1"));
        // The hash of "wrong11" differs from the registered hash of "secret1", so the server
        // refuses the login.
        savedLogin("13800138000", "wrong11");
        phone.launch();
        assertTrue(phone.runUntil(60000, phone.showing(LoginActivity.class)));
        assertTrue(phone.toasts.contains("登录失败"));
    }

    @Test
    public void offlineStartGoesStraightToTheMainScreenAndIsCounted() {
        // Going offline before launch means the server log must stay empty, and the preference
        // counter goes from 0 to 1.
        phone.offline();
        savedLogin("13800138000", "secret1");
        phone.launch();
        assertTrue(phone.runUntil(60000, phone.showing(AnyWolkingActivityNew.class)));
        assertEquals(1, phone.app.getSharedPreferences("userLoginInfo", 0).getInt("loginNoNetCount", 0));
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void newerAppVersionOffersTheUpdate() {
        // Reporting version code 2 to the app is what should bring up the update prompt.
        server.appVersionCode = 2;
        phone.launch();
        assertTrue(phone.runUntil(60000, phone.toast("检测到最新版本，是否立刻更新")));
    }

    @Test
    public void pushMessageShowsItsDialogOnTheLauncher() {
        server.addPushMessage("通知", "一路今日改道");
        phone.launch();
        assertTrue(phone.runUntil(60000, new Phone.Condition() {
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && Phone.texts(dialog.getWindow().getDecorView()).contains("一路今日改道");
            }
        }));
    }

    @Test
    public void backOnceTellsHowToExitAndTwiceExits() {
        Welcome welcome = (Welcome) phone.launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        phone.run(100);
        assertTrue(phone.toasts.contains("再按一次退出程序"));
        // After one press the app only shows a hint and keeps the screen open.
        assertFalse(welcome.isFinishing());
        // The second press within 2 s ends the process with status 0, which passes this test.
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Reached only if the process survived the second press; this failure then makes the child
        // exit with status 1.
        fail("the app did not exit");
    }
}
