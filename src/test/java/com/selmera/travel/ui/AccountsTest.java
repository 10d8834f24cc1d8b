/*
 * Drives the account screens under Robolectric against a StandIn server: login, registration with
 * an SMS code and its countdown button, password change, feedback, the about pages and logout. The
 * phone is placed in 深圳 but not logged in; tests that need an account add its MD5 hash to
 * server.accounts or call loggedIn. Checks wait on toasts, shown screens or server records, and
 * the server log shows which API paths were posted.
 */
package com.selmera.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmera.travel.R;
import com.selmera.ui.VersionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import standin.HostGeocoder;
import standin.OwnProcess;
import standin.Phone;
import standin.StandIn;
import standin.Transit;

@RunWith(OwnProcess.class)
@Config(qualifiers = "zh-rCN", shadows = HostGeocoder.class)
public class AccountsTest {
    /**
     * A number in the accepted format, shared by the tests as the account under test.
     */
    private static final String NUMBER = "13800138000";
    private StandIn server;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        server = new StandIn(Transit.sample(), System.out).start();
        phone = new Phone(System.out).at(22.541, 114.059, "深圳市", "福田区");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a screen directly, skipping the launcher.
     */
    private Activity open(Class<? extends Activity> screen) {
        return phone.open(new Intent(phone.app, screen));
    }

    private void type(int field, String text) {
        ((EditText) phone.screen.findViewById(field)).setText(text);
    }

    /**
     * Runs 50 ms after the click so work the handler posts gets a chance to run.
     */
    private void tap(int view) {
        phone.screen.findViewById(view).performClick();
        phone.run(50);
    }

    /**
     * Waits up to 20 s for the toast and names it in the failure message.
     */
    private void answered(String toast) {
        assertTrue(toast, phone.runUntil(20000, phone.toast(toast)));
    }

    /**
     * Expects the main screen, the success toast, the MD5 hash of the password rather than the
     * password itself in the saved preferences, and a login POST in the server log.
     */
    private void logsInToTheMainScreen(String password) {
        type(R.id.phone_edt, NUMBER);
        type(R.id.pwd_edt, password);
        tap(R.id.login_but);
        assertTrue(phone.runUntil(20000, phone.showing(AnyWolkingActivityNew.class)));
        assertTrue(phone.toasts.contains("登录成功"));
        assertEquals(StandIn.md5(password), phone.app.getSharedPreferences("userLoginInfo", 0).getString("loginPwd", ""));
        assertTrue(server.log.stream().anyMatch(line -> line.startsWith("POST https://www.busapp.example/fw/public/api/user-api/login ")));
    }

    @Test
    public void loginFromTheLauncherOpensTheMainScreen() {
        // The server stores passwords as MD5 hashes, so the account is seeded the same way.
        server.accounts.put(NUMBER, StandIn.md5("secret1"));
        final Welcome welcome = (Welcome) phone.launch();
        // Waits up to 60 s for the welcome screen to show its login button.
        assertTrue(phone.runUntil(60000, new Phone.Condition() {
            public boolean holds() {
                return welcome.findViewById(R.id.welcome_login_but).isShown();
            }
        }));
        tap(R.id.welcome_login_but);
        assertTrue(phone.runUntil(5000, phone.showing(LoginActivity.class)));
        logsInToTheMainScreen("secret1");
    }

    @Test
    public void loginChecksItsInputReportsARefusalAndLeadsToChangePassword() {
        server.accounts.put(NUMBER, StandIn.md5("secret1"));
        open(LoginActivity.class);
        // Validation order is empty number, empty password, bad number format, bad password
        // length, then the server's refusal of a wrong password.
        tap(R.id.login_but);
        answered("手机号码不能为空");
        type(R.id.phone_edt, NUMBER);
        tap(R.id.login_but);
        answered("密码不能为空");
        // Ten digits where NUMBER has eleven.
        type(R.id.phone_edt, "2380013800");
        type(R.id.pwd_edt, "secret1");
        tap(R.id.login_but);
        answered("手机格式不正确");
        type(R.id.phone_edt, NUMBER);
        // Three characters, below the 6 to 14 allowed.
        type(R.id.pwd_edt, "abc");
        tap(R.id.login_but);
        answered("密码格式不正确，必须为6到14位的任意字符");
        type(R.id.pwd_edt, "wrong11");
        tap(R.id.login_but);
        answered("账号或者密码错误");
        // A refused login keeps the login screen.
        assertTrue(phone.screen instanceof LoginActivity);
        tap(R.id.findPwd_but);
        assertTrue(phone.runUntil(5000, phone.showing(ChangePasswordActivity.class)));
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        Activity register = open(RegisterActivity.class);
        type(R.id.phone_edt, NUMBER);
        // Requesting a code starts the 60 s countdown: the button is disabled and its label ends
        // with the seconds-remaining suffix.
        tap(R.id.getVerificationCode_but);
        answered("正在获取验证码，请稍等片刻，60秒后可再次点击获取验证码");
        Button codeButton = (Button) register.findViewById(R.id.getVerificationCode_but);
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒后重新获取"));
        // server.codeFor returns the code the server issued for the number.
        type(R.id.verificationCode_edt, server.codeFor(NUMBER));
        type(R.id.password_edt, "secret1");
        type(R.id.confirmPassword_edt, "secret1");
        tap(R.id.register_but);
        assertTrue(phone.runUntil(20000, phone.showing(LoginActivity.class)));
        assertTrue(phone.toasts.contains("注册成功"));
        // The new account is stored as the MD5 hash of the chosen password.
        assertEquals(StandIn.md5("secret1"), server.accounts.get(NUMBER));
        assertTrue(server.log.stream().anyMatch(line -> line.startsWith("POST https://www.busapp.example/fw/public/api/user-api/authSms ")));
        assertTrue(server.log.stream().anyMatch(line -> line.startsWith("POST https://www.busapp.example/fw/public/api/user-api/reg ")));
    }

    @Test
    public void theCodeButtonOffersAgainWhenTheCountdownEnds() {
        Activity register = open(RegisterActivity.class);
        type(R.id.phone_edt, NUMBER);
        tap(R.id.getVerificationCode_but);
        answered("正在获取验证码，请稍等片刻，60秒后可再次点击获取验证码");
        // Idling the main looper for 61 s runs the 60 s countdown to its end, which enables the
        // button and sets the finish label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button codeButton = (Button) register.findViewById(R.id.getVerificationCode_but);
        assertTrue(codeButton.isEnabled());
        assertEquals("双击重新获取验证码", codeButton.getText().toString());
    }

    @Test
    public void registerRefusesAWrongCodeATakenNumberAndTooManyCodes() {
        open(RegisterActivity.class);
        type(R.id.phone_edt, NUMBER);
        tap(R.id.getVerificationCode_but);
        answered("正在获取验证码，请稍等片刻，60秒后可再次点击获取验证码");
        // Picks a code sure to differ from the issued one: 111111 when the issued code is 000000,
        // otherwise 000000.
        type(R.id.verificationCode_edt, "000000".equals(server.codeFor(NUMBER)) ? "111111" : "000000");
        type(R.id.password_edt, "secret1");
        type(R.id.confirmPassword_edt, "secret1");
        tap(R.id.register_but);
        answered("验证码错误");
        // Two more requests, a 2 s pause for replies, then one more, which is expected to meet the
        // three-a-day limit.
        tap(R.id.getVerificationCode_but);
        tap(R.id.getVerificationCode_but);
        phone.run(2000);
        tap(R.id.getVerificationCode_but);
        answered("您今天已经获取过3次验证码了，请明天再试吧");
        // A number already in server.accounts is refused when asking for a code.
        server.accounts.put("13900139000", StandIn.md5("secret1"));
        type(R.id.phone_edt, "13900139000");
        tap(R.id.getVerificationCode_but);
        answered("该手机号已注册");
    }

    @Test
    public void changePasswordFromTheMineTabThenLogInBackToTheMainScreen() {
        // Once logged in, the pager's fourth page (index 3) holds the change-password button.
        // After the change the app returns to login, the server holds the new hash, and the new
        // password logs in.
        phone.loggedIn(server, NUMBER, "secret1");
        open(AnyWolkingActivityNew.class);
        ((ViewPager) phone.screen.findViewById(R.id.viewpager)).setCurrentItem(3);
        phone.run(200);
        tap(R.id.changepwd_but);
        assertTrue(phone.runUntil(5000, phone.showing(ChangePasswordActivity.class)));
        Activity change = phone.screen;
        type(R.id.phone_edt, NUMBER);
        tap(R.id.getVerificationCode_but);
        answered("正在获取验证码，请稍等片刻，60秒后可再次点击获取验证码");
        // Disabled right after the request, as in registration.
        assertFalse(change.findViewById(R.id.getVerificationCode_but).isEnabled());
        type(R.id.verificationCode_edt, server.codeFor(NUMBER));
        type(R.id.password_edt, "newpass1");
        type(R.id.confirmPassword_edt, "newpass1");
        tap(R.id.commit_but);
        assertTrue(phone.runUntil(20000, phone.showing(LoginActivity.class)));
        assertTrue(phone.toasts.contains("提交成功，即将跳到登录页面重新登录"));
        assertEquals(StandIn.md5("newpass1"), server.accounts.get(NUMBER));
        logsInToTheMainScreen("newpass1");
    }

    @Test
    public void feedbackIsSentAndItsLimitsAreKept() {
        new VersionStore(phone.app).saveCityId("0A1");
        Activity feedback = open(FeedbackActivity.class);
        // Empty text is refused on send, while the over-long message appears on typing alone,
        // without pressing send.
        tap(R.id.feedback_send);
        answered("反馈内容不能为空");
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 70; i++) {
            tooLong.append("车");
        }
        type(R.id.feedback_context, tooLong.toString());
        answered("反馈内容不能超过128个字符");
        EditText text = (EditText) feedback.findViewById(R.id.feedback_context);
        // Each of five sends waits until the text box is cleared and the server count rises by
        // one; the sixth is refused as too frequent and the count stays at five.
        for (int sent = 1; sent <= 5; sent++) {
            type(R.id.feedback_context, "站牌看不清" + sent);
            tap(R.id.feedback_send);
            assertTrue(phone.runUntil(20000, new Phone.Condition() {
                public boolean holds() {
                    return text.getText().length() == 0;
                }
            }));
            assertEquals(sent, server.feedback.size());
        }
        assertTrue(phone.toasts.contains("反馈成功"));
        type(R.id.feedback_context, "站牌看不清6");
        tap(R.id.feedback_send);
        answered("请不要频繁反馈");
        assertEquals(5, server.feedback.size());
    }

    @Test
    public void feedbackIsAnsweredWhenThePageIsLeftBeforeTheReply() {
        new VersionStore(phone.app).saveCityId("0A1");
        Activity feedback = open(FeedbackActivity.class);
        // A latch of one makes the server hold its reply until countDown, so the page is left
        // first.
        server.replies = new CountDownLatch(1);
        type(R.id.feedback_context, "站牌看不清");
        tap(R.id.feedback_send);
        assertTrue(phone.runUntil(20000, () -> server.feedback.size() == 1));
        tap(R.id.back_button);
        // The back button finishes the page while the reply is still pending; the toast must still
        // appear after the release.
        assertTrue(feedback.isFinishing());
        server.replies.countDown();
        answered("反馈成功");
        // Entry index 2 of a stored feedback record is its text.
        assertEquals("站牌看不清", server.feedback.get(0)[2]);
    }

    @Test
    public void aboutLicenceAndInstructionsShowTheirTextAndBackReturns() {
        // The about page shows version 1.0. Each of the two text pages shows over 40 characters,
        // does not consume a volume key, and closes on back.
        Activity about = open(AboutOurActivity.class);
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        tap(R.id.back_button);
        assertTrue(about.isFinishing());
        for (Class<? extends Activity> page : new Class[] { CommonslicensedActivity.class, OperatingInstructionsActivity.class }) {
            Activity shown = open(page);
            assertTrue(Phone.texts(shown.getWindow().getDecorView()).length() > 40);
            assertFalse(shown.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
            tap(R.id.back_button);
            assertTrue(shown.isFinishing());
        }
    }

    @Test
    public void mineTabOpensChangePasswordAndLogoutClearsTheLoginAndExits() {
        // Writes a saved login directly, the state that logout must clear.
        final SharedPreferences login = phone.app.getSharedPreferences("userLoginInfo", 0);
        login.edit().putString("loginPhone", NUMBER).putString("loginPwd", "secret1").commit();
        open(AnyWolkingActivityNew.class);
        ((ViewPager) phone.screen.findViewById(R.id.viewpager)).setCurrentItem(3);
        phone.run(200);
        tap(R.id.changepwd_but);
        assertTrue(phone.runUntil(5000, phone.showing(ChangePasswordActivity.class)));
        // Finishing the change-password screen returns to the main screen.
        phone.screen.finish();
        assertTrue(phone.runUntil(5000, phone.showing(AnyWolkingActivityNew.class)));
        // Logout is expected to end the process. This hook halts with status 3 if the saved number
        // survived, and reaching fail means no exit happened at all.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                if (!login.getString("loginPhone", "").isEmpty()) {
                    Runtime.getRuntime().halt(3);
                }
            }
        });
        tap(R.id.logout_but);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        fail("the app did not exit");
    }
}
