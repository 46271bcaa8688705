/*
 * Drives the 我的 tab and the screens it opens, against a stub server on port 18106, from a login
 * with the seed owner or another seed account. The before step starts the server and the
 * application, grants location and storage permissions and stores this server's URL, so the web
 * links and pages load from it. The after step drains AsyncTask's serial executor before stopping
 * the server. Most tests begin with mine, personalInfo, settings or mineHouse, which log in and
 * open a screen. They then drive it with tap and find, which look views up by visible text, press
 * for dialog buttons and smsCode for verification codes printed by the server, and they pass
 * results between hand-opened screens through receiveResult.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.OWNER_PHONE;
import static cn.gallevel.bbfowner.jobs.AppDriver.PASSWORD;
import static cn.gallevel.bbfowner.jobs.AppDriver.follow;
import static cn.gallevel.bbfowner.jobs.AppDriver.login;
import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.text;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitFor;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brirador.sgwy.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.MineHouseActivity;
import cn.gallevel.bbfowner.activity.activity.AboutUsActivity;
import cn.gallevel.bbfowner.activity.other.BrowserActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.CitySelectActivity;
import cn.gallevel.bbfowner.activity.userinfo.ConfigActivity;
import cn.gallevel.bbfowner.activity.userinfo.DeliveryAddressListActivity;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.activity.userinfo.PersonalInfoActivity;
import cn.gallevel.bbfowner.activity.userinfo.SelectMyAddressActivity;
import cn.gallevel.bbfowner.activity.userinfo.XiaoquSelectActivity;
import cn.gallevel.bbfowner.activity.userinfo.loginPointPoPActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.MenuBean;
import cn.gallevel.bbfowner.util.Utils;

/** The 我的 tab, profile, houses, certification and settings, from the seed owner's login. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer(18106);
        // The app as started after consent with this server stored (its start loads the web links).
        BriraDorApplication app = BriraDorApplication.getInstance();
        // Runs the application's start as it does after consent, before permissions and the server
        // URL are set.
        app.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE); // allowed earlier
        // Stores this server's URL, so perLoadInfo loads the links from the stub server as an
        // installed app with this server would.
        Utils.setData(app, "ServerUrl", LocalStoreSingleton.ServerUrl);
        LocalStoreSingleton.getInstance().perLoadInfo(app);
    }

    @After
    public void stopServer() {
        // Requests still under way end here; their answers would otherwise land in the next test.
        for (int i = 0; i < 3; i++) {
            // Each round queues a latch behind everything already waiting on the serial executor
            // and waits for it; three rounds also cover requests that those answers queue.
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            waitFor(() -> done.getCount() == 0);
        }
        AppDriver.stopServer();
    }

    /**
     * JUnit makes a new instance for every test, so this starts false in each test; only its first
     * login expects the points popup, and later logins in the same test show none.
     */
    private boolean pointsShown;

    /**
     * Logs in and opens the 我的 tab; returns the main screen once the header shows the nickname.
     * The first login of the day earns points, and the user closes the popup that says so.
     */
    private MainActivity mine(String phone, String password, String nickname) {
        MainActivity main = (MainActivity) login(phone, password);
        if (!pointsShown) {
            pointsShown = true;
            // Takes the popup's intent off the started list, so a later nextStarted on the main
            // screen reads what the test itself started.
            assertEquals(loginPointPoPActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        // Button 4 of the radio group is the 我的 tab.
        main.mRadioGroup.check(4);
        // The nickname appears only once the server's profile has been drawn, so it marks the tab
        // as loaded.
        waitForText(main, nickname);
        return main;
    }

    private MainActivity mine() {
        return mine(OWNER_PHONE, PASSWORD, "张业主");
    }

    /** Taps a 我的 menu (a grid cell: the grid's item click). */
    private static void tapMenu(MainActivity main, String label) {
        GridView grid = main.findViewById(R.id.gv_menus_1);
        for (int i = 0; i < grid.getCount(); i++) {
            // Matches the label against each cell's MenuBean name and clicks that position through
            // the grid, passing the position as the id too.
            if (label.equals(((MenuBean) grid.getItemAtPosition(i)).menuName)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu " + label);
    }

    private PersonalInfoActivity personalInfo() {
        MainActivity main = mine();
        // The header row opens the personal info screen, and follow returns it.
        main.findViewById(R.id.login_layout).performClick();
        return (PersonalInfoActivity) follow(main);
    }

    /** Taps the visible text: the view showing it, or the row around it, that listens for taps. */
    private static void tap(Activity screen, String label) {
        tap(screen.getWindow().getDecorView(), label);
    }

    private static void tap(View root, String label) {
        View v = find(root, label);
        assertTrue("no " + label, v != null);
        // The matching text is often a child of a row that holds the click listener, so the search
        // climbs parents until one listens.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String label) {
        // Views that are not visible are skipped together with their children, so a hidden copy of
        // a label is never tapped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test in the loop condition makes plain views run no rounds, so only
        // groups are searched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), label);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Presses the button with this label on the dialog on top. */
    private static void press(String label) {
        // Unlike the press in StartLoginJobsTest, this one does not idle the looper; callers wait
        // for the effect with waitFor, nextStarted or follow.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button b = d.getButton(which);
            if (b != null && label.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static void waitForToast(String toast) {
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String url(Intent page) {
        return page.getStringExtra("CommonWebView_Url");
    }

    @Test
    public void profileHeaderShowsNicknameAccountAndCommunity() {
        String header = text(mine());
        // The header carries the account number and the community name besides the nickname.
        assertTrue(header, header.contains("账号：13800000001") && header.contains("阳光花园"));
    }

    @Test
    public void newAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        PersonalInfoActivity info = personalInfo();
        info.findViewById(R.id.user_imageBtn).performClick();
        press("相册");
        Intent pick = nextStarted(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the gallery pick with a media URI; the screen then asks for a crop.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = nextStarted(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes crop.jpg in external storage where the crop step would leave it, using a blank
        // bitmap, so the upload has a real file.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "crop.jpg"))) {
            Bitmap.createBitmap(134, 134, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result starts the upload, and its success shows only in the screen's log, which
        // is what the wait reads.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> ShadowLog.getLogsForTag("PersonalInfoActivity").stream()
                .anyMatch(l -> l.msg.contains("uploadImage mFileUploadHelper onSuccess")));

        mine(); // the next visit of 我的 loads the account, now with the new picture
        // The server names uploaded files by a 36-character UUID with a .png ending, so a match
        // shows the new picture was stored.
        waitFor(() -> LocalStoreSingleton.bAccountInfo.LogoUrl.matches(".*/files/[0-9a-f-]{36}\\.png"));
    }

    @Test
    public void changedNicknameShowsAfterTheNextLogin() {
        PersonalInfoActivity info = personalInfo();
        info.findViewById(R.id.user_nicknameBtn).performClick();
        Activity nick = follow(info);
        type(nick, R.id.nicknameInput, "老张");
        nick.findViewById(R.id.titleRegister).performClick();
        waitFor(nick::isFinishing);
        // The header waits for the new nickname, which shows that the server kept the change.
        mine(OWNER_PHONE, PASSWORD, "老张");
    }

    @Test
    public void phoneNumberChangesWithTheSmsCode() {
        PersonalInfoActivity info = personalInfo();
        info.findViewById(R.id.user_phoneBtn).performClick();
        Activity phone = follow(info);
        type(phone, R.id.phone_input_new, "13900000099");
        // The new number is typed before the tap, because the code is sent to it.
        String code = smsCode("13900000099", () -> phone.findViewById(R.id.user_get_checkcode).performClick());
        type(phone, R.id.phone_input_checkcode, code);
        phone.findViewById(R.id.titleRegister).performClick();
        waitFor(phone::isFinishing);
        // Logging in with the new number and seeing it in the header shows that the server changed
        // the account.
        String header = text(mine("13900000099", PASSWORD, "张业主"));
        assertTrue(header, header.contains("账号：13900000099"));
    }

    /** The code the server texts to this phone after the action (the server's console stands for the SMS). */
    private static String smsCode(String phone, Runnable action) {
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Expects the exact text " 验证码: " and then digits of any length, unlike the six-digit
        // pattern in StartLoginJobsTest.
        Pattern p = Pattern.compile("\\[SMS\\] " + phone + " 验证码: (\\d+)");
        Matcher[] m = new Matcher[1];
        // Here System.out is replaced outright, so nothing reaches the real console while the
        // action runs.
        System.setOut(new PrintStream(sms, true));
        try {
            action.run();
            waitFor(() -> (m[0] = p.matcher(new String(sms.toByteArray(), StandardCharsets.UTF_8))).find());
        } finally {
            System.setOut(console);
        }
        // Read after the console is back; if waitFor failed, its error leaves the method before
        // this line.
        return m[0].group(1);
    }

    @Test
    public void newPasswordIsTheOneThatLogsIn() {
        PersonalInfoActivity info = personalInfo();
        info.findViewById(R.id.user_resetPwdBtn).performClick();
        Activity pwd = follow(info);
        type(pwd, R.id.oldPwd, PASSWORD);
        type(pwd, R.id.newPwd, "654321");
        type(pwd, R.id.newPwdAgain, "654321");
        pwd.findViewById(R.id.titleRegister).performClick();
        waitFor(pwd::isFinishing);
        // The tab opening after a login with "654321" shows that the new password is the one in
        // force.
        mine(OWNER_PHONE, "654321", "张业主");
    }

    @Test
    public void addedDeliveryAddressIsListed() {
        PersonalInfoActivity info = personalInfo();
        info.findViewById(R.id.user_addressPwdBtn).performClick();
        Activity list = follow(info);
        list.findViewById(R.id.titleRegister).performClick();
        Activity add = follow(list);
        type(add, R.id.ContactName, "张三");
        type(add, R.id.ContactPhone, "13800000001");
        type(add, R.id.ZipCode, "310000");
        type(add, R.id.Address, "文三路1号");
        add.findViewById(R.id.Province).performClick();
        // The area picker is a popup window of the application, so its content is searched and not
        // the activity's.
        View window = shadowOf(BriraDorApplication.getInstance()).getLatestPopupWindow().getContentView();
        for (String area : new String[]{"浙江省", "杭州市", "西湖区"}) {
            // Each level's list loads from the server after the previous tap, so every area is
            // waited for before it is tapped.
            waitFor(() -> find(window, area) != null);
            tap(window, area);
        }
        add.findViewById(R.id.titleRegister).performClick();
        waitFor(add::isFinishing);
        // The list row joins province, city, district and street: 浙江省 + 杭州市 + 西湖区 + 文三路1号.
        waitForText(AppDriver.open(DeliveryAddressListActivity.class, new Intent()), "浙江省杭州市西湖区文三路1号");
    }

    @Test
    public void logoutReturnsToLogin() {
        PersonalInfoActivity info = personalInfo();
        info.findViewById(R.id.user_logout).performClick();
        press("确定");
        assertEquals(LoginActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        // Logging out also clears the stored login, not just the screen.
        assertFalse(LocalStoreSingleton.getInstance().isLogin());
    }

    @Test
    public void cancelledAccountCannotLogInAgain() {
        PersonalInfoActivity info = personalInfo();
        info.findViewById(R.id.rl_destruction_user).performClick();
        press("确定");
        Activity login = follow(info);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.user_name_input, OWNER_PHONE);
        type(login, R.id.user_pwd_input, PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        // The server answers a cancelled account with the same toast as a wrong password.
        waitForToast("账号或密码错误");
    }

    private static MineHouseActivity mineHouse(MainActivity main) {
        tapMenu(main, "我的房屋");
        return (MineHouseActivity) follow(main);
    }

    @Test
    public void myAddressOpensTheH5PageOfTheDefaultHouse() {
        MineHouseActivity house = mineHouse(mine());
        Intent[] page = new Intent[1];
        waitFor(() -> { // until the screen has loaded the default house, the page is opened without it
            house.findViewById(R.id.ll_mine_address).performClick();
            // Each poll clicks again and reads the intent the latest click started.
            page[0] = shadowOf(house).getNextStartedActivity();
            return url(page[0]).contains("HouseID=1101&");
        });
        assertEquals(BrowserActivity.class.getName(), page[0].getComponent().getClassName());
        assertTrue(url(page[0]), url(page[0]).contains("subPackages/myAddress/index?") && url(page[0]).contains("PrecinctName=阳光花园"));
    }

    @Test
    public void switchedCommunityShowsOnMyHouse() {
        MineHouseActivity house = mineHouse(mine());
        switchCommunity(house);
        assertEquals("翠苑小区", ((TextView) house.findViewById(R.id.tv_community_name)).getText().toString());
    }

    /** 我的房屋's 切换小区: 杭州市, then 翠苑小区. */
    private static void switchCommunity(MineHouseActivity house) {
        house.findViewById(R.id.ll_community).performClick();
        Intent toCity = nextStarted(house);
        // Opened with a copy of the started intent, and its result is later passed back by hand to
        // the screen that started it.
        Activity city = AppDriver.open(CitySelectActivity.class, new Intent(toCity));
        waitForText(city, "杭州市");
        tap(city, "杭州市");
        Intent toCommunity = nextStarted(city);
        Activity xiaoqu = AppDriver.open(XiaoquSelectActivity.class, new Intent(toCommunity));
        waitForText(xiaoqu, "翠苑小区");
        tap(xiaoqu, "翠苑小区");
        press("确定");
        // The community screen finishes once the choice is confirmed, and its result is read only
        // after that.
        waitFor(xiaoqu::isFinishing);
        // Each screen's result goes back to the one that started it.
        shadowOf(city).receiveResult(toCommunity, shadowOf(xiaoqu).getResultCode(), shadowOf(xiaoqu).getResultIntent());
        // The city screen finishes on receiving the community result, and only then is its own
        // result passed on.
        assertTrue(city.isFinishing());
        // The house screen reads the city screen's result and shows the new community name, which
        // the caller checks.
        shadowOf(house).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }

    @Test
    public void familyMembersOpenForACertifiedOwner() {
        MineHouseActivity house = mineHouse(mine());
        switchCommunity(house);
        // The owner's certified house there is the default one once the main screen has read the houses again.
        waitFor(() -> LocalStoreSingleton.getInstance().HouseID == 3101);
        house.findViewById(R.id.ll_member).performClick();
        Intent page = nextStarted(house);
        assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
        assertTrue(url(page), url(page).contains("subPackages/myFamily/index?") && url(page).contains("PrecinctID=2&")
                && url(page).contains("OwnerID=1"));
    }

    @Test
    public void uncertifiedUserIsSentToTheIdentityPage() {
        MineHouseActivity house = mineHouse(mine("13800000003", PASSWORD, "李家属"));
        house.findViewById(R.id.ll_member).performClick();
        // For an uncertified user a dialog comes first, and confirming it opens the identity page.
        press("确定");
        Intent page = nextStarted(house);
        assertEquals("身份认证", page.getStringExtra("CommonWebView_Title"));
        assertTrue(url(page), url(page).contains("subPackages/selectCity/index?ownerId=3"));
    }

    @Test
    public void myCarsAndApplicationsOpenTheH5PageOfTheCommunitysHouse() {
        MainActivity main = mine();
        tapMenu(main, "我的车辆");
        Intent page = nextStarted(main);
        assertEquals("我的车辆", page.getStringExtra("CommonWebView_Title"));
        assertTrue(url(page), url(page).contains("O2OH5/myCars.html?") && url(page).contains("PrecinctID=1&") && url(page).contains("HouseID=1101&"));
        // The user switches to the other community; the pages then open with its house.
        switchCommunity(mineHouse(main));
        tapMenu(main, "我的申请");
        page = nextStarted(main);
        assertEquals("我的申请", page.getStringExtra("CommonWebView_Title"));
        assertTrue(url(page), url(page).contains("O2OH5/proofApplyList.html?") && url(page).contains("PrecinctID=2&") && url(page).contains("HouseID=3101&"));
    }

    @Test
    public void deletedHouseLeavesMyAddresses() {
        MainActivity main = mine();
        // The address row opens the list of the user's houses.
        main.findViewById(R.id.user_address).performClick();
        Activity list = follow(main);
        waitForText(list, "A座1单元101室");
        // Position 1 is the second row; the left swipe shows that row's delete button.
        swipeLeft((ListView) list.findViewById(R.id.myAddressList), 1);
        tap(list, "删除");
        press("确认");
        waitForToast("删除成功");
        Activity again = AppDriver.open(SelectMyAddressActivity.class, new Intent());
        waitForText(again, "1栋1单元101室");
        assertFalse(text(again).contains("A座1单元101室"));
    }

    private static void swipeLeft(ListView list, int position) {
        // ListView keeps child views only for visible rows, so the child index is the position
        // minus the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The touch runs from 10 px inside the right edge, through the middle, to 10 px from the
        // left, a leftward swipe at 0, 50 and 100 ms.
        float[] xs = {list.getWidth() - 10, list.getWidth() / 2f, 10};
        for (int i = 0; i < 3; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], xs[i], y, 0));
        }
        AppDriver.show((Activity) list.getContext());
    }

    @Test
    public void houseAddedThroughCityCommunityAndRoomAwaitsReview() {
        MainActivity main = mine();
        main.findViewById(R.id.user_address).performClick();
        Activity list = follow(main);
        waitForText(list, "1栋1单元101室");
        list.findViewById(R.id.titleRegister).performClick();
        Activity form = follow(list);
        form.findViewById(R.id.address_check_adress_editview).performClick();
        Activity city = follow(form);
        waitForText(city, "杭州市");
        tap(city, "杭州市");
        Activity community = follow(city);
        waitForText(community, "阳光花园");
        tap(community, "阳光花园");
        Activity rooms = follow(community);
        for (String level : new String[]{"2栋", "1单元", "102"}) {
            waitForText(rooms, level);
            tap(rooms, level);
        }
        rooms.findViewById(R.id.rb_owner).performClick();
        rooms.findViewById(R.id.address_check_btn).performClick();
        // Waits for a dialog that has a subTitle view, the success dialog, so any earlier dialog
        // is not taken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.subTitle) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.subTitle)).getText().toString());
        Activity again = AppDriver.open(SelectMyAddressActivity.class, new Intent());
        ListView houses = again.findViewById(R.id.myAddressList);
        waitFor(() -> {
            // The new house is added at the end; selecting the last row scrolls it into view so
            // its text can be read.
            houses.setSelection(houses.getCount() - 1); // scrolled to the end of the list
            return text(again).contains("2栋1单元102室 张三 未验证");
        });
    }

    private ConfigActivity settings() {
        MainActivity main = mine();
        main.findViewById(R.id.iv_setting).performClick();
        return (ConfigActivity) follow(main);
    }

    @Test
    public void pushSwitchTakesTheServersAnswer() {
        ConfigActivity config = settings();
        ToggleButton push = config.findViewById(R.id.config_push_btn);
        // Starts from whatever state the server gave and expects the opposite after the toast,
        // both on the switch and in the store.
        boolean was = push.isChecked();
        push.performClick();
        waitForToast("切换成功");
        assertEquals(!was, push.isChecked());
        assertEquals(!was, LocalStoreSingleton.getInstance().getIsReceivePush());
    }

    @Test
    public void updateCheckFindsTheLatestVersion() {
        ConfigActivity config = settings();
        // The home page already showed an update offer, so the wait requires a newer dialog than
        // this one.
        Dialog before = ShadowDialog.getLatestDialog(); // the home page's own offer
        config.findViewById(R.id.config_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "发现新版本".contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        assertEquals("优化了报修和缴费流程", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void feedbackIsSent() {
        ConfigActivity config = settings();
        config.findViewById(R.id.config_feedback).performClick();
        Activity feedback = follow(config);
        type(feedback, R.id.et_feedback_content, "电梯太慢");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void callThePropertyAndOpenHelpPages() {
        ConfigActivity config = settings();
        config.findViewById(R.id.config_tel).performClick();
        press("确定");
        // The call intent is started only after the dialog is confirmed, and its number comes from
        // the server's data.
        Intent call = nextStarted(config);
        assertEquals(Uri.parse("tel:0571-88880000"), call.getData());
        config.findViewById(R.id.config_help).performClick();
        // Help and about us open the agreement page with types 3 and 2.
        assertTrue(url(nextStarted(config)).endsWith("agreement.html?type=3"));
        config.findViewById(R.id.config_about_us).performClick();
        assertTrue(url(nextStarted(config)).endsWith("agreement.html?type=2"));
    }

    @Test
    public void versionRowToastsTheVersion() {
        MainActivity main = mine();
        main.findViewById(R.id.rl_version_update).performClick();
        // The toast names the version the app reports, read through the same Utils call.
        assertEquals("当前版本：" + Utils.getVersion(main), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsOpensTheAgreementsAndHasNoShareLink() {
        MainActivity main = mine();
        main.findViewById(R.id.user_my_family).performClick();
        AboutUsActivity about = (AboutUsActivity) follow(main);
        int[] rows = {R.id.rl_user_agreement, R.id.rl_privacy_policy, R.id.rl_service_description, R.id.rl_shop_agreement};
        // The agreement type each row opens, in the same order as rows: the user agreement expects
        // type 1 and the shop agreement type 9.
        String[] types = {"1", "5", "2", "9"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            assertTrue(url(nextStarted(about)).endsWith("agreement.html?type=" + types[i]));
        }
        // With no share link from the server the row only toasts and starts no screen.
        about.findViewById(R.id.rl_share_friends).performClick();
        assertEquals("暂未有分享链接", ShadowToast.getTextOfLatestToast());
    }
}
