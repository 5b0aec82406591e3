/*
 * Robolectric tests drive the app's own Activities through first start, the main tabs, login by
 * phone and SMS code, and the new-password page, against the server reached through TestSupport.
 * Each test starts logged out. Screens are chained: TestSupport.next reads the Intent the previous
 * Activity recorded, and TestSupport.start builds the Activity from it. askForCode reads the
 * server's SMS box before and after tapping send, so only a newly issued code is accepted. shown
 * checks that exactly one tab fragment is visible. exitStatus swaps in a SecurityManager for the
 * length of one action so that a call to System.exit is recorded instead of ending the JVM.
 */
package com.norveto.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.norveto.education.TestSupport.app;
import static com.norveto.education.TestSupport.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.norveto.education.ui.GuideActivity;
import com.norveto.education.ui.SplashActivity;
import com.norveto.education.ui.home.HomeFragment;
import com.norveto.education.ui.learn.AddLearnPlanFragment;
import com.norveto.education.ui.login.LoginActivity;
import com.norveto.education.ui.login.LoginImpl;
import com.norveto.education.ui.login.UpdatePwdActivity;
import com.norveto.education.ui.me.MyFragment;
import com.norveto.education.ui.me.SetActivity;
import com.ralrilin.core.CommConfig;
import com.ralrilin.core.MLContext;
import com.ralrilin.core.sdkmanager.LoginSdkManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.wc310.gl.base.Session;
import com.wc310.gl.edu_bean.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.wordpress.android.editor.ResFinder;

import java.security.Permission;
import java.time.Duration;

/** Start, the main tabs, logging in with phone and SMS code, setting a new password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /** A phone no other test uses. */
    private static String phone() {
        // The suffix is the current microsecond count modulo 10000, zero-padded to four digits. At
        // 123456789 µs it is 6789, which gives 13709096789. Two calls that land on the same
        // remainder would share a phone.
        return String.format("1370909%04d", (int) (System.nanoTime() / 1000 % 10000));
    }

    /**
     * Clears the kept user before every test, so a login from one test never carries into the
     * next; tests that need a user log in themselves.
     */
    @Before
    public void loggedOut() {
        PContext.getInstance(app()).clear();
    }

    /** The Activity `from` started next, which must be `type`, started with the caller's Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails if `from` started nothing or started another class, so each step of a flow is
        // checked before the next Activity is built.
        return start(type, TestSupport.next(from, type));
    }

    private static TextView sendButton(Activity a) {
        return a.findViewById(R.id.tv_time_count);
    }

    private static TextView code(Activity a) {
        return a.findViewById(R.id.et_code);
    }

    /** The code the server texted to the phone, as the phone shows it. */
    private static String inbox(String mobile) throws Exception {
        // Asks the server's /smsbox endpoint for the number and returns the "code" field of its
        // JSON reply.
        return JSON.parseObject(TestSupport.call("/smsbox?mobile=" + mobile, null)).getString("code");
    }

    /** Taps "get code" and waits until the server's answer has come back. */
    private static String askForCode(Activity a, String mobile) throws Exception {
        // Reading the box first lets the check below reject a code left over from an earlier send.
        String before = inbox(mobile);
        sendButton(a).performClick();
        // The wait ends once the button's text differs from that literal, which happens when the
        // server has answered, whether or not the send succeeded.
        TestSupport.idleUntil(() -> !"短信发送中".contentEquals(sendButton(a).getText()));
        String code = inbox(mobile);
        // A code equal to the one read before the tap means no new SMS was issued for this number.
        assertTrue("no new code for " + mobile, code != null && !code.equals(before));
        return code;
    }

    /** Logs in on the login screen as a user does: phone, code from the SMS, login. */
    private static void logInOn(LoginActivity login, String mobile) throws Exception {
        // The phone goes in first because the send button stays disabled without a valid phone. A
        // successful login finishes the Activity, which is what the wait below watches for.
        login.etPhone.setText(mobile);
        code(login).setText(askForCode(login, mobile));
        login.btnLogin.performClick();
        TestSupport.idleUntil(login::isFinishing);
    }

    /** The tab's fragment, which must be the one shown in the container. */
    private static Fragment shown(MainTabActivity main, int tab) {
        // Runs pending main-looper work so that fragment transactions are committed before the
        // tags are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            // For tags "tab0" to "tab3", only the requested tab may be added and not hidden; the
            // others must be absent or hidden.
            assertEquals("tab" + i + " shown", i == tab, f != null && f.isAdded() && !f.isHidden());
        }
        // The bottom-bar label at the same index must be selected; for example, tab 3 checks
        // tvBottomTabTab3.
        assertTrue(main.findViewById(new int[]{R.id.tvBottomTabTab0, R.id.tvBottomTabTab1, R.id.tvBottomTabTab2,
                R.id.tvBottomTabTab3}[tab]).isSelected());
        return main.getSupportFragmentManager().findFragmentByTag("tab" + tab);
    }

    private static void pressBack(Activity a) {
        // Sends both halves of a real key press, so handlers that act on the down event and those
        // that act on the up event both run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The status the action asks the JVM to exit with (the exit itself is refused), or null. */
    private static Integer exitStatus(Runnable action) {
        // A one-element array gives the anonymous SecurityManager a slot it can write the status
        // into.
        Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so installing the manager blocks
        // nothing except exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing refuses the exit and keeps the test JVM running; the catch below
                // absorbs this exception.
                throw new SecurityException("exit refused");
            }
        });
        try {
            action.run();
        } catch (SecurityException refused) {
            // the exit the action asked for
        } finally {
            // Restores the previous manager in finally, so it is reset even if the action throws
            // something else.
            System.setSecurityManager(before);
        }
        return status[0];
    }

    // ---------------------------------------------------------------- start

    @Test
    public void appSetsUpAndSplashLeadsThroughTheGuideOnlyOnTheFirstRun() {
        assertTrue(app() instanceof App);
        assertEquals(R.layout.ml_ver_code_layout, ResFinder.getLayout("ml_ver_code_layout"));
        assertNotNull(CommConfig.getConfig().uploadManager);
        assertTrue(LoginSdkManager.getInstance().getCurrentSDK() instanceof LoginImpl);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());

        // The launcher entry from the package manager must be the splash screen.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launch);
        assertTrue(splash.isFinishing());
        // On the first run the splash screen leads to the guide, and the guide's button leads to
        // the main tabs on Home.
        GuideActivity guide = next(splash, GuideActivity.class);
        guide.findViewById(R.id.cr_btn_enter).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(shown(next(guide, MainTabActivity.class), 0) instanceof HomeFragment);

        // The second launch in the same test skips the guide and goes straight to the main tabs.
        SplashActivity later = start(SplashActivity.class, launch);
        assertTrue(later.isFinishing());
        next(later, MainTabActivity.class);
    }

    // ---------------------------------------------------------------- main tabs

    @Test
    public void tabsBehindTheLoginOpenAfterItAndLogoutAndBackWork() throws Exception {
        MainTabActivity main = start(MainTabActivity.class, new Intent(app(), MainTabActivity.class));
        assertTrue(shown(main, 0) instanceof HomeFragment);
        // While logged out, tabs 1 to 3 each start the login screen and leave Home shown.
        for (int tab : new int[]{R.id.llBottomTabTab1, R.id.llBottomTabTab2, R.id.llBottomTabTab3}) {
            main.findViewById(tab).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            shown(main, 0);
        }
        main.findViewById(R.id.llBottomTabTab3).performClick();
        // Logging in from the login screen that tab 3 opened then shows tab 3 itself.
        logInOn(next(main, LoginActivity.class), phone());
        assertTrue(shown(main, 3) instanceof MyFragment);

        main.findViewById(R.id.llBottomTabTab1).performClick();
        // Once logged in, the same tab opens directly and starts no login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shown(main, 1) instanceof AddLearnPlanFragment);

        // An EventBus "logout" post returns the screen to Home.
        EventBus.getDefault().post("logout");
        shown(main, 0);

        // The first back press only shows the toast. The second press, made right after it on the
        // same clock, asks to exit with status 0.
        assertNull(exitStatus(() -> pressBack(main)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), exitStatus(() -> pressBack(main)));

        // A closed main screen and its Home tab hear no more events.
        ActivityController<MainTabActivity> closed = Robolectric.buildActivity(MainTabActivity.class).setup();
        Fragment home = shown(closed.get(), 0);
        closed.destroy();
        // After destroy, neither the Activity nor its Home fragment may still be registered with
        // EventBus.
        assertFalse(EventBus.getDefault().isRegistered(closed.get()) || EventBus.getDefault().isRegistered(home));
    }

    // ---------------------------------------------------------------- log in

    @Test
    public void phoneAndSmsCodeLogInToTheAppAndTheCommunity() throws Exception {
        String mobile = phone();
        User[] got = {null};
        Activity caller = start(MainTabActivity.class, new Intent(app(), MainTabActivity.class));
        // The callback stores the user that login hands back, so it can be compared with the kept
        // user later.
        LoginActivity.start(caller, user -> got[0] = user);
        LoginActivity login = next(caller, LoginActivity.class);

        // Send is disabled until a phone is typed, and login stays disabled without a code.
        assertFalse(sendButton(login).isEnabled());
        login.etPhone.setText(mobile);
        assertTrue(sendButton(login).isEnabled());
        assertFalse(login.btnLogin.isEnabled());
        String sms = askForCode(login, mobile);
        assertEquals("短信已发送", sendButton(login).getText().toString());
        TestSupport.idleUntil(() -> sendButton(login).getText().toString().endsWith("s后重发"));
        // The countdown must start at 60 or in the 50s, that is, within ten seconds of the send.
        assertTrue(sendButton(login).getText().toString().matches("(60|5\\d)s后重发"));
        assertFalse(sendButton(login).isEnabled());
        // Moving the main-looper clock 60 seconds ends the countdown and enables resending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", sendButton(login).getText().toString());
        assertTrue(sendButton(login).isEnabled());

        code(login).setText(sms);
        assertTrue(login.btnLogin.isEnabled());
        login.btnLogin.performClick();
        // Waits both for the screen to finish and for the community side (MLContext) to report a
        // login.
        TestSupport.idleUntil(() -> login.isFinishing() && MLContext.getInstance(app()).isLogin());

        User user = PContext.getInstance(app()).getUser();
        assertEquals(mobile, user.getMobile());
        assertNotNull(user.getToken());
        // The callback must receive the very same User object that PContext keeps.
        assertSame(user, got[0]);
        assertEquals(user.getUsername(), MLContext.getInstance(app()).getUser().getNick());
        assertEquals(1, MLContext.getInstance(app()).getRecharge());

        assertEquals(mobile, ((User) Session.get()).getMobile());
        // A JSON round trip makes a separate copy, so the check below shows Session follows
        // setUser rather than sharing the old object.
        User renamed = JSON.parseObject(JSON.toJSONString(user), User.class);
        renamed.setUsername("新昵称");
        PContext.getInstance(app()).setUser(renamed);
        assertEquals("新昵称", ((User) Session.get()).getUsername());
    }

    @Test
    public void aBadPhoneOrCodeLogsNoOneIn() throws Exception {
        String mobile = phone();
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        code(login).setText("1234");
        // A seven-digit number and an eleven-digit number starting with 2 must both disable login
        // and send, even with a valid code typed.
        for (String bad : new String[]{"1370909", "23709091234"}) {
            login.etPhone.setText(mobile);
            assertTrue(login.btnLogin.isEnabled());
            assertTrue(sendButton(login).isEnabled());
            login.etPhone.setText(bad);
            assertFalse(bad, login.btnLogin.isEnabled());
            assertFalse(bad, sendButton(login).isEnabled());
        }
        // A phone made bad while its code is on the way leaves sending off, whether the send
        // fails or succeeds.
        for (String sms : new String[]{"http://127.0.0.1:9/sendsms", System.getProperty("sms.url")}) {
            login.etPhone.setText(mobile);
            // The first URL is one the send cannot reach; the second is the sms.url system
            // property.
            login.verCode.setPhone(mobile, sms);
            sendButton(login).performClick();
            login.etPhone.setText("1370909");
            TestSupport.idleUntil(() -> !"短信发送中".contentEquals(sendButton(login).getText()));
            // 62 seconds runs past a 60-second countdown, so sending is still off even after any
            // countdown would have ended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
            assertFalse(sendButton(login).isEnabled());
        }
        login.etPhone.setText(mobile);
        // A three-digit code keeps login disabled even with a valid phone.
        code(login).setText("123");
        assertFalse(login.btnLogin.isEnabled());

        String sms = askForCode(login, mobile);
        // Adds one modulo 10000 and pads the result, so a four-digit code always becomes a
        // different one: "0420" becomes "0421" and "9999" becomes "0000".
        code(login).setText(String.format("%04d", (Integer.parseInt(sms) + 1) % 10000));
        login.btnLogin.performClick();
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(PContext.getInstance(app()).isLogin());
    }

    // ---------------------------------------------------------------- set a new password

    @Test
    public void aNewPasswordIsSetWithTheSmsCode() throws Exception {
        String mobile = phone();
        TestSupport.logIn(app(), mobile);
        SetActivity settings = start(SetActivity.class, new Intent(app(), SetActivity.class));
        settings.findViewById(R.id.tv_update_pwd).performClick();
        UpdatePwdActivity page = next(settings, UpdatePwdActivity.class);
        // Masks the middle four digits: 13709095678 becomes 137****5678.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), page.tvMobile.getText().toString());
        assertFalse(page.tvSet.isEnabled());

        String sms = askForCode(page, mobile);
        page.etPwd.getEtPwd().setText("abc12345");
        code(page).setText(sms);
        assertTrue(page.tvSet.isEnabled());
        page.tvSet.performClick();
        TestSupport.idleUntil(page::isFinishing);
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPasswordNeedsValidInputAndTheRightCode() throws Exception {
        UpdatePwdActivity gated = start(UpdatePwdActivity.class, new Intent(app(), UpdatePwdActivity.class));
        // Without a login, the page sends the user to the login screen.
        next(gated, LoginActivity.class);

        String mobile = phone();
        TestSupport.logIn(app(), mobile);
        UpdatePwdActivity page = start(UpdatePwdActivity.class, new Intent(app(), UpdatePwdActivity.class));
        code(page).setText("1234");
        // A five-character password, one containing an underscore and one of seventeen characters
        // are each rejected.
        for (String bad : new String[]{"abc12", "abc_12345", "abcdefgh123456789"}) {
            page.etPwd.getEtPwd().setText(bad);
            assertFalse(bad, page.tvSet.isEnabled());
        }
        // A six-character password made of letters and digits is accepted while the code has four
        // digits.
        page.etPwd.getEtPwd().setText("abc123");
        assertTrue(page.tvSet.isEnabled());
        code(page).setText("123");
        assertFalse(page.tvSet.isEnabled());

        String sms = askForCode(page, mobile);
        code(page).setText(String.format("%04d", (Integer.parseInt(sms) + 1) % 10000));
        page.tvSet.performClick();
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }
}
