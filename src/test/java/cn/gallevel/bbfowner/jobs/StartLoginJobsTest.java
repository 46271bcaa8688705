/*
 * Covers the start and login flows against a stub server on this class's own port, from consent
 * and splash ad through registration, password reset, community choice, session expiry and the
 * hidden server settings. setUp starts the server and calls newProcess to clear the static state
 * an earlier test left in the shared singletons and event bus. tearDown first drains AsyncTask's
 * serial executor with settle, so late answers land in this test, then stops the server, restores
 * Server_ROOT and clears the static credentials. Tests that need the application already started
 * call consented first. press and button find dialog buttons by label, row and contains find list
 * rows by text, and smsCode reads verification codes from the server's console output.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.OWNER_PHONE;
import static cn.gallevel.bbfowner.jobs.AppDriver.PASSWORD;
import static cn.gallevel.bbfowner.jobs.AppDriver.follow;
import static cn.gallevel.bbfowner.jobs.AppDriver.login;
import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.open;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitFor;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.sgwy.R;

import androidx.viewpager.widget.ViewPager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.GuideActivity;
import cn.gallevel.bbfowner.activity.Launcher;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.CitySelectActivity;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.activity.userinfo.RegisterActivity;
import cn.gallevel.bbfowner.activity.userinfo.RegisterPSDActivity;
import cn.gallevel.bbfowner.activity.userinfo.ServerSettingActivity;
import cn.gallevel.bbfowner.activity.userinfo.XiaoquSelectActivity;
import cn.gallevel.bbfowner.activity.userinfo.loginPointPoPActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.util.Utils;
import com.xkw.saoma.MipcaActivityCapture;
import server.StubServer;

/** Start, consent, splash ad, login, agreements, registration, password reset, community choice, session. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {
    /**
     * A fixed port of its own, different from the 18080 and 18106 used by the other two classes,
     * so each class's stub server and the URLs it checks stay apart.
     */
    private static final int PORT = 18101;
    /**
     * The number that registration uses; smsCode looks for this exact number in the server's
     * console line.
     */
    private static final String NEW_PHONE = "13800000009";
    /**
     * Saved in setUp and written back in tearDown, so a test that changes the static Server_ROOT
     * does not leave it changed for the next test.
     */
    private String serverRoot;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer(PORT);
        // Read after the server has started and before any test step runs, so the value restored
        // later is the one every test began with.
        serverRoot = LocalStoreSingleton.Server_ROOT;
        newProcess();
    }

    @After
    public void tearDown() {
        // Runs before the server stops, so requests still queued get their answers from this
        // server and not from a stopped one or the next test's.
        settle();
        AppDriver.stopServer();
        LocalStoreSingleton.Server_ROOT = serverRoot;
        newProcess();
        // These fields are static and outlive the test in the same JVM; clearing them keeps one
        // test's credentials from logging in the next.
        BaseActivity.username = "";
        BaseActivity.userpsd = "";
    }

    /** Lets the requests still under way (all on AsyncTask's serial executor) answer in this test, not the next. */
    static void settle() {
        // Each round waits for a marker queued behind everything queued so far; repeating the
        // round three times also lets requests that those answers queue in turn finish.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs its tasks one at a time and in order, so the latch counts
            // down only after every task queued before it has run.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            waitFor(() -> done.getCount() == 0);
        }
    }

    /**
     * What a fresh process has: nobody logged in, no session expiry under way, no screen of an
     * earlier test still subscribed to the event bus.
     */
    static void newProcess() {
        try {
            // EventBus keeps its default bus in this static field; setting it to null makes the
            // next getDefault build a new bus, so screens subscribed by earlier tests no longer
            // get events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Fails the test instead of letting it run with the old bus and its stale subscribers.
            throw new AssertionError(e);
        }
        // The store is one instance shared by every test in the JVM, so its owner, community, city
        // and house fields are reset by hand here.
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        store.OwnerID = 0;
        store.PrecinctID = 0;
        store.CityID = 0;
        store.HouseID = 0;
        store.PrecinctName = null;
        BriraDorApplication.goOperInvalidReq = false;
    }

    /** Consent given on an earlier run, so the application's start has run (as its onCreate does then). */
    private static void consented() {
        // Records consent first and only then runs the application's start, the same order its
        // onCreate uses when consent was stored on an earlier run.
        LocalStoreSingleton.getInstance().storeServicePrivacyStatus();
        BriraDorApplication.getInstance().start();
    }

    @Test
    public void refusingTheConsentEndsTheApp() {
        // No consent is stored, so the Launcher shows the privacy dialog, and press finds its
        // refuse button as the latest dialog.
        open(Launcher.class, new Intent());
        // Starts at -1 so the assert can tell an exit with code 0 apart from no exit at all; an
        // array because the anonymous class cannot assign a local.
        int[] status = {-1};
        SecurityManager none = System.getSecurityManager();
        try {
            // The replacement allows every permission check so the rest of the test runs as
            // normal, and it turns System.exit into a recorded code plus a SecurityException that
            // stops the exit.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int code) {
                    status[0] = code;
                    throw new SecurityException("exit");
                }
            });
        } catch (UnsupportedOperationException e) {
            // Recent Java versions refuse setSecurityManager unless it is enabled; the test is
            // then skipped instead of failing.
            Assume.assumeNoException("this Java cannot watch System.exit", e);
        }
        try {
            press("退出应用");
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Puts back the manager read before the swap, whether or not the exit happened, so
            // later tests run without the watcher.
            System.setSecurityManager(none);
        }
        assertEquals(0, status[0]);
        assertEquals(-1, LocalStoreSingleton.getInstance().getServicePrivacyStatus());
    }

    @Test
    public void theGuideShowsEachPictureOfTheServersGuideThenGoesToLogin() {
        LocalStoreSingleton.getInstance().storeServicePrivacyStatus();
        // Consent is stored but no ad time is (compare splash), so the start goes on to
        // GuideActivity.
        Activity guide = follow(open(Launcher.class, new Intent()));
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pager = guide.findViewById(R.id.pager);
        // The guide has one page per picture the server sends, two here.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1); // swiped to the last page
        guide.findViewById(R.id.a_btn_next).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        // Passing the guide stores the server's ad creation time, the same value splash stores by
        // hand so that the guide is skipped.
        assertEquals("2024-01-01 08:00:01", LocalStoreSingleton.getInstance().getAD_CREATE_TIME());
    }

    @Test
    public void splashAdCountsDownAndSkipGoesToLogin() {
        Launcher launcher = splash();
        Button skip = launcher.findViewById(R.id.btn_jump_to);
        // The countdown advances with looper time, so waitFor polls until the label reaches zero
        // before the skip is tapped.
        waitFor(() -> skip.getText().toString().startsWith("跳过 0"));
        skip.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        // Skipping also finishes the launcher, so back from the login does not return to the ad.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPageTheCountdownWaitsAndBackGoesOnToLogin() {
        Launcher launcher = splash();
        launcher.findViewById(R.id.iv_splash).performClick();
        Intent page = nextStarted(launcher);
        assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("欢迎回家", page.getStringExtra("CommonWebView_Title"));
        assertTrue(page.getStringExtra("CommonWebView_Url").endsWith(":" + PORT + "/O2OH5/splash.html"));
        // Eight seconds of looper time pass while the ad page is open; no new screen and no
        // finishing launcher show that the countdown is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
        Activity ad = open(CommonWebView.class, page);
        // Takes the permission request off the started list, so the later nextStarted on the
        // launcher reads the login intent.
        nextStarted(ad); // the page's own request for location and storage permissions
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        // Delivers the ad page's result by hand, as the system would when it closes; only this
        // result lets the launcher go on to login.
        shadowOf(launcher).receiveResult(page, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        assertEquals(LoginActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /** Consent given and the guide already seen: the start shows the server's splash ad. */
    private static Launcher splash() {
        LocalStoreSingleton.getInstance().storeServicePrivacyStatus();
        LocalStoreSingleton.getInstance().storeAD_CREATE_TIME("2024-01-01 08:00:01");
        Launcher launcher = open(Launcher.class, new Intent());
        // The welcome background going GONE marks the point where the ad is showing and its views
        // can be tapped.
        waitFor(() -> launcher.findViewById(R.id.iv_welcome_bg).getVisibility() == View.GONE);
        return launcher;
    }

    @Test
    public void loginChecksTheAgreementTheFormAndThePassword() {
        consented();
        Activity login = open(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(false);
        // With the box unchecked the agreement check fires before any form check, so this toast
        // comes back without any request.
        login.findViewById(R.id.user_login_btn).performClick();
        waitFor(() -> "请阅读并同意服务条款后登录/注册".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        // The form checks toast at once, so the toast read right after the click is their answer;
        // the wrong password needs the server, hence the waitFor below.
        assertEquals("手机号码格式有误", tryLogin(login, "1380000", PASSWORD));
        assertEquals("密码格式有误", tryLogin(login, OWNER_PHONE, "123"));
        // A well-formed password that is not the seed account's, so only the server can reject it.
        tryLogin(login, OWNER_PHONE, "654321");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    /**
     * Returns the latest toast straight after the click, so it only shows answers that the screen
     * gives before any request is made.
     */
    private static String tryLogin(Activity login, String phone, String password) {
        text(login, R.id.user_name_input, phone);
        text(login, R.id.user_pwd_input, password);
        login.findViewById(R.id.user_login_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void storedCredentialsLogInByThemselvesNextTime() {
        consented();
        // login returns the home screen; nextStarted takes off the points popup it starts, so it
        // does not count as the next screen later.
        nextStarted(login(OWNER_PHONE, PASSWORD)); // home, and its points popup
        Activity again = open(LoginActivity.class, new Intent());
        // The stored phone number is filled in on the next visit to login.
        assertEquals(OWNER_PHONE, ((EditText) again.findViewById(R.id.user_name_input)).getText().toString());
        // With the credentials stored, the login screen starts MainActivity by itself, and follow
        // picks that up.
        assertEquals(MainActivity.class, follow(again).getClass());
    }

    /** The next start of the app opens its database again; the stored login stays and logs in by itself. */
    @Test
    public void theStoredLoginOutlivesTheNextStart() {
        consented();
        nextStarted(login(OWNER_PHONE, PASSWORD));
        // Clears the static login state as a restarted process would, leaving only what the store
        // persisted.
        newProcess();
        // perLoadInfo reloads ServerUrl from storage; the stub server's URL is saved here and put
        // back after it, so requests still go to this server.
        String testServer = LocalStoreSingleton.ServerUrl;
        LocalStoreSingleton.getInstance().perLoadInfo(BriraDorApplication.getInstance()); // as the application's onCreate
        LocalStoreSingleton.ServerUrl = testServer;
        assertEquals(MainActivity.class, follow(open(LoginActivity.class, new Intent())).getClass());
    }

    @Test
    public void agreementsOpenTheServersPages() {
        Context app = BriraDorApplication.getInstance();
        // Stores this server's URL so that perLoadInfo loads the web links from it.
        Utils.setData(app, "ServerUrl", LocalStoreSingleton.ServerUrl); // the app starts with this server set
        LocalStoreSingleton.getInstance().perLoadInfo(app);
        // Link type 9 pointing at this port shows that the links came from the stub server before
        // the login screen reads them.
        waitFor(() -> BWebLink.getUrl(9).contains(":" + PORT + "/"));
        Activity login = open(LoginActivity.class, new Intent());
        int[] links = {R.id.tv_service_protocol, R.id.tv_privacy_policy, R.id.tv_shop_agreement};
        String[] titles = {"用户服务协议", "用户隐私政策", "商城服务协议"};
        // The agreement type in each page's URL, in the same order as links and titles; for
        // example the privacy link expects agreement.html?type=5.
        String[] types = {"1", "5", "9"};
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            Activity page = follow(login);
            assertEquals(CommonWebView.class, page.getClass());
            assertTrue(AppDriver.text(page).contains(titles[i]));
            assertTrue(page.getIntent().getStringExtra("CommonWebView_Url").endsWith("agreement.html?type=" + types[i]));
        }
    }

    @Test
    public void registerWithAnSmsCodeThenLogInToTheCommunityChoice() {
        consented();
        Activity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.user_register_btn).performClick();
        Intent toRegister = nextStarted(login);
        // Built by hand from the intent the login started, and the controller is kept so that
        // destroy can run once its result has been passed back.
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup();
        Activity r = register.get();
        text(r, R.id.user_phone_input, NEW_PHONE);
        // The phone number is typed first because the get-code tap sends it; the code is then read
        // from the server's console.
        String code = smsCode(NEW_PHONE, () -> r.findViewById(R.id.user_get_checkcode).performClick());
        Activity psd = enterCode(r, code);
        text(psd, R.id.user_psd_input, "abc123");
        text(psd, R.id.user_psdagain_input, "abc123");
        ((CheckBox) psd.findViewById(R.id.checkbox_agree)).setChecked(true);
        psd.findViewById(R.id.user_register_btn).performClick();
        // The password screen finishes only once the server has accepted the registration.
        waitFor(psd::isFinishing);
        // Results go back by hand, password screen to register and then register to login; only
        // then does the login go on to the city choice.
        shadowOf(r).receiveResult(psd.getIntent(), Activity.RESULT_OK, shadowOf(psd).getResultIntent());
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        register.destroy();
        Intent next = nextStarted(login);
        assertEquals(CitySelectActivity.class.getName(), next.getComponent().getClassName());
        // fromLogin marks the city choice as part of the login path rather than a later community
        // switch.
        assertTrue(next.getBooleanExtra("fromLogin", false));
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        consented();
        Activity login = open(LoginActivity.class, new Intent());
        // The phone is typed before tapping forgot password, so the reset flow runs for this
        // number and smsCode can match it.
        text(login, R.id.user_name_input, OWNER_PHONE);
        login.findViewById(R.id.user_forget_pwd).performClick();
        Intent toRegister = nextStarted(login);
        Object[] screen = new Object[1];
        // The screen sends the code while it is being built, so the building has to happen inside
        // smsCode while the console is captured; the controller comes out through the array.
        String code = smsCode(OWNER_PHONE,
                () -> screen[0] = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup());
        @SuppressWarnings("unchecked")
        ActivityController<RegisterActivity> register = (ActivityController<RegisterActivity>) screen[0];
        Activity psd = enterCode(register.get(), code);
        // The same register screens serve the reset, and the button label shows that they are in
        // reset mode.
        assertEquals("重置密码", ((Button) psd.findViewById(R.id.user_register_btn)).getText().toString());
        text(psd, R.id.user_psd_input, "newpass1");
        text(psd, R.id.user_psdagain_input, "newpass1");
        psd.findViewById(R.id.user_register_btn).performClick();
        // The reset answer comes from the server as a dialog, so the test waits until one is
        // showing before pressing its button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press("确定");
        register.destroy();
        // After the dialog is confirmed the password screen starts the login with the new password
        // already filled in.
        Activity again = follow(psd);
        assertEquals("newpass1", ((EditText) again.findViewById(R.id.user_pwd_input)).getText().toString());
        again.findViewById(R.id.user_login_btn).performClick();
        assertEquals(MainActivity.class, follow(again).getClass());
    }

    /** Types the code the text message brought and goes on to the password screen. */
    private static Activity enterCode(Activity register, String code) {
        // Waits for the server's sent toast before typing, so the code is entered only after it
        // has been issued.
        waitFor(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        text(register, R.id.user_checkcode_input, code);
        register.findViewById(R.id.user_register_btn).performClick();
        Activity psd = follow(register);
        assertEquals(RegisterPSDActivity.class, psd.getClass());
        return psd;
    }

    @Test
    public void anAccountWithoutCommunityChoosesCityThenCommunity() {
        consented();
        // Location permission is granted before the login, since this account lands straight on
        // the city choice.
        locationAllowed();
        // This seed account has no community, so the login goes to CitySelectActivity instead of
        // the home screen.
        Activity city = login("13800000002", PASSWORD);
        assertEquals(CitySelectActivity.class, city.getClass());
        row(city, "杭州市").findViewById(R.id.city_list_name_lay).performClick();
        Activity community = follow(city);
        assertEquals(XiaoquSelectActivity.class, community.getClass());
        row(community, "翠苑小区").findViewById(R.id.tv_name).performClick();
        // Tapping a community asks for confirmation first, with the chosen name in the dialog
        // title.
        assertEquals("确定选择小区为：翠苑小区", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        press("确定");
        Activity main = follow(community);
        assertEquals(MainActivity.class, main.getClass());
        // Choosing the community also finishes the city screen, so back from home does not return
        // to it.
        assertTrue(city.isFinishing());
        ((MainActivity) main).mRadioGroup.check(4); // 我的: the profile from the server names the community
        waitForText(main, "翠苑小区");
    }

    @Test
    public void leavingTheCityChoiceLogsOut() {
        consented();
        locationAllowed();
        Activity city = login("13800000002", PASSWORD);
        city.onBackPressed();
        // Back on the city choice asks for confirmation, and confirming logs out and returns to
        // the login screen.
        press("确认离开");
        assertEquals(LoginActivity.class.getName(), nextStarted(city).getComponent().getClassName());
        assertFalse(LocalStoreSingleton.getInstance().isLogin());
    }

    @Test
    public void theFirstLoginOfTheDayShowsThePointsPopup() {
        consented();
        Activity main = login(OWNER_PHONE, PASSWORD);
        Activity popup = follow(main);
        assertEquals(loginPointPoPActivity.class, popup.getClass());
        popup.findViewById(R.id.sign).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void anExpiredSessionSendsTheUserBackToLogin() throws Exception {
        consented();
        Activity main = login(OWNER_PHONE, PASSWORD);
        nextStarted(main); // the points popup
        StubServer.start(PORT); // a restarted server holds no session
        Activity again = open(MainActivity.class, new Intent());
        // The old session is rejected by the restarted server, and the home screen answers by
        // starting the login.
        Intent next = nextStarted(again);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录状态失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenServerSettingsSwitchTheServerAndClearTheLogin() {
        consented();
        shadowOf(BriraDorApplication.getInstance()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocalStoreSingleton.ServerUrl = Utils.getData(BriraDorApplication.getInstance(), "ServerUrl"); // as installed
        Activity login = open(LoginActivity.class, new Intent());
        text(login, R.id.user_name_input, OWNER_PHONE);
        View one = login.findViewById(R.id.viewHiddenConfig1), two = login.findViewById(R.id.viewHiddenConfig2);
        // The hidden settings open only after this exact tap order on the two invisible views:
        // one, two, one, two.
        for (View v : new View[]{one, two, one, two}) {
            v.performClick();
        }
        Intent toSettings = nextStarted(login);
        Activity settings = open(ServerSettingActivity.class, toSettings);
        settings.findViewById(R.id.btnScan).performClick();
        Activity scanner = follow(settings);
        assertEquals(MipcaActivityCapture.class, scanner.getClass());
        assertTrue(scanner.isFinishing()); // no camera here: no code is read
        text(settings, R.id.txtName, "测试服务器");
        // Both addresses point at the same stub server, so the login after the switch still
        // reaches it.
        text(settings, R.id.txtServer, "http://127.0.0.1:" + PORT + StubServer.PATH);
        text(settings, R.id.txtWyglServer, "http://127.0.0.1:" + PORT);
        settings.findViewById(R.id.btnSave).performClick();
        press("确认");
        assertTrue(settings.isFinishing());
        // Delivers the settings result by hand; on it the login screen clears the stored login,
        // which is why the name field is empty next.
        shadowOf(login).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
        assertEquals("", ((EditText) login.findViewById(R.id.user_name_input)).getText().toString());
        text(login, R.id.user_name_input, OWNER_PHONE);
        text(login, R.id.user_pwd_input, PASSWORD);
        login.findViewById(R.id.user_login_btn).performClick();
        assertEquals(MainActivity.class, follow(login).getClass());
    }

    private static void locationAllowed() {
        shadowOf(BriraDorApplication.getInstance()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void text(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the button with this label on the dialog showing now (its listener runs from the looper). */
    private static void press(String label) {
        // The click alone only posts the listener; idling the main looper runs it before press
        // returns.
        button(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(String label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the positive, negative and neutral buttons in turn and returns the first one
        // whose label matches exactly.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button b = dialog.getButton(which);
            if (b != null && label.contentEquals(b.getText())) {
                return b;
            }
        }
        // Fails with the label, so a changed dialog text shows up in the test output.
        throw new AssertionError("no button " + label);
    }

    /** The list row on the screen that shows this text, once the server's list is drawn. */
    private static View row(Activity screen, String text) {
        ListView list = screen.findViewById(R.id.list_view);
        View[] found = new View[1];
        // The rows are drawn only after the server's list arrives, so the search repeats until a
        // row matches; found carries that row out of the lambda.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (contains(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean contains(View v, String text) {
        // contentEquals needs the whole text to match, so "杭州市" does not match a longer label that
        // merely contains it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // Searches the row's children depth first, because the matching text sits in a child view
        // and not in the row itself.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Does what sends a code to the phone, and reads the code from the text message (the server's console). */
    private static String smsCode(String phone, Runnable send) {
        // Console output is sent both to the real console and to seen, so the server's log stays
        // visible while it is being searched.
        PrintStream console = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                seen.write(b);
            }
        }, true));
        try {
            send.run();
            Matcher[] m = new Matcher[1];
            // Matches "[SMS] " and the phone, then any non-digits, then captures the first six
            // digits: a line of the phone followed by "code: 123456" yields 123456.
            Pattern sms = Pattern.compile("\\[SMS\\] " + phone + "\\D+(\\d{6})");
            // Each poll decodes and searches the whole buffer again; the Matcher goes out through
            // the array so that group can be read afterwards.
            waitFor(() -> (m[0] = sms.matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8))).find());
            return m[0].group(1);
        } finally {
            // Restores the console even when waitFor times out, so later output is not captured.
            System.setOut(console);
        }
    }
}
