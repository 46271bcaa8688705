/*
 * Robolectric tests that drive the app's mall, cart and address web screens against a local server
 * on a fixed port, calling the JavaScript bridge objects of those pages directly instead of
 * running page script. Each test starts the server first and, when it ends, stops the server and
 * clears sticky EventBus events so one test's events cannot satisfy another's waits. Private
 * helpers open screens straight from intents, grant whatever permissions a screen requested, and
 * reach the bridge objects registered on the underlying android.webkit.WebView through Robolectric
 * shadows. Outcomes are read from the next started intent, the latest toast or dialog, activity
 * results, and the last URL or script loaded into a web view.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.follow;
import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.click;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.home;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;

import com.baidu.location.BDLocation;
import com.brirador.sgwy.R;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;
import com.xkw.saoma.MipcaActivityCapture;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.activity.other.BrowserActivity;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.EventBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.new_model.ui.CommonWebActivity;
import cn.gallevel.bbfowner.new_model.ui.CommonWebFragment;
import cn.gallevel.bbfowner.util.FileSDCardUtil;
import cn.gallevel.bbfowner.util.MD5;
import cn.gallevel.bbfowner.view.CustomCameraActivity;

/** A12 web mall and H5 bridge: the mall and cart pages, and the bridge objects their pages call. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * Fixed port of the local test server; every page and file URL below is built from it, so they
     * change together.
     */
    private static final int PORT = 18104;
    /**
     * Base mall address; the tab appends a query after "?", and a last loaded URL still equal to
     * this shows no callback script was loaded afterwards.
     */
    private static final String MALL = "http://127.0.0.1:" + PORT + "/O2OH5/dist/index.html#/pages/mall/index";

    @Before
    public void setUp() throws Exception {
        // The server must be listening before any screen loads a page from it.
        AppDriver.startServer(PORT);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
        // Sticky events outlive a test, so a stale EventBean here could make a later waitFor pass
        // too early.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Tab 商城 opens the H5 mall for the house; its share icon shares the page's link. */
    @Test
    public void mallTabOpensTheMallAndSharesIt() {
        Activity main = home(AppDriver.OWNER_PHONE);
        // Waiting for this home-screen text makes sure home has loaded before its tabs are
        // clicked.
        waitForText(main, "我要开门");
        tab(main, "商城").performClick();
        Activity mall = follow(main);
        assertEquals(CommonWebActivity.class, mall.getClass());
        assertTrue(AppDriver.visibleText(mall).contains("商城"));
        String url = ((WebView) mall.findViewById(R.id.webView)).getUrl();
        // The query carries the house id 1101 of the owner account the server returns.
        assertTrue(url, url.startsWith(MALL + "?") && url.contains("houseId=1101"));
        mall.findViewById(R.id.rl_page_right).performClick();
        // The share icon starts a chooser, so the real ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent send = nextStarted(mall).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the fixed prefix plus exactly the URL the web view currently holds.
        assertEquals("分享链接 " + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Tab 购物车 opens the H5 cart for the house. */
    @Test
    public void cartTabOpensTheCart() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "我要开门");
        tab(main, "购物车").performClick();
        Activity cart = follow(main);
        assertTrue(AppDriver.visibleText(cart).contains("购物车"));
        String url = ((WebView) cart.findViewById(R.id.webView)).getUrl();
        assertTrue(url, url.contains("/pages/mallCar/index?") && url.contains("houseId=1101"));
    }

    /** The page's WeChat pay finds no WeChat, and its Alipay link goes to the Alipay app; the page is told nothing. */
    @Test
    public void payFromThePageStaysUnpaid() {
        Activity mall = mall();
        CommonWebFragment.JsInterface page = bridge(mall);
        // A WeChat order in JSON; with no WeChat app installed the bridge only shows a toast.
        page.shopWeixinPay("{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"wx2024\",\"package\":\"Sign=WXPay\",\"key\":\"k\"}");
        // The toast is posted to the main looper, so it must run before the text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您手机暂未安装微信或版本过低哟！", ShadowToast.getTextOfLatestToast());
        // The same bridge method given an alipays: address takes the other path and starts an
        // ACTION_VIEW on it.
        page.shopWeixinPay("alipays://platformapi/startapp?appId=20000067");
        Intent alipay = nextStarted(mall);
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000067", alipay.getDataString());
        assertEquals(MALL, lastLoaded(mall, R.id.webView)); // no PayStatusCallJS
    }

    /** The page's scan opens the scanner, which has no camera here: it says so and nothing goes back to the page. */
    @Test
    public void scanForThePageFindsNoCamera() {
        Activity mall = mall();
        bridge(mall).scan();
        Intent scan = nextStarted(mall);
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // Opening the scanner with the intent the bridge started: with no camera it toasts and
        // cancels.
        Activity scanner = AppDriver.open(MipcaActivityCapture.class, scan);
        assertEquals("没有可用的摄像头，无法扫描二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // Feeding the canceled result back to the mall checks that nothing is passed on to the
        // page.
        shadowOf(mall).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals(MALL, lastLoaded(mall, R.id.webView)); // no H5CallJS
    }

    /** The page's showFile asks for camera and storage, then offers 相册 / 拍照; 相册 opens the gallery. */
    @Test
    public void pickAnImageForThePage() {
        Activity mall = mall();
        bridge(mall).showFile();
        // showFile first asks for permissions; the 相册 / 拍照 dialog only appears after they are
        // granted here.
        allowed(mall);
        click(ShadowAlertDialog.getLatestAlertDialog(), "相册");
        Intent pick = nextStarted(mall);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /** An alert saying 未登录 asks to log in again; 确定 logs out and opens the login screen. */
    @Test
    public void notLoggedInAlertLogsOut() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "我要开门");
        tab(main, "商城").performClick();
        Activity mall = follow(main);
        WebView web = mall.findViewById(R.id.webView);
        // A one-element array lets the anonymous JsResult record from inside that confirm was
        // called.
        boolean[] confirmed = new boolean[1];
        // Calls the chrome client's alert handler as if the page itself had raised an alert
        // containing 未登录.
        web.getWebChromeClient().onJsAlert(web, web.getUrl(), "未登录，请先登录", new JsResult() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                confirmed[0] = true;
            }
        });
        click(ShadowAlertDialog.getLatestAlertDialog(), "确定");
        assertTrue(confirmed[0]);
        assertEquals(LoginActivity.class.getName(), nextStarted(mall).getComponent().getClassName());
        // The home screen finishing and OwnerID dropping to 0 show that confirming cleared the
        // login.
        assertTrue(main.isFinishing());
        assertEquals(0, LocalStoreSingleton.getInstance().OwnerID);
    }

    /** A tel: link on the page goes to the dialer. */
    @Test
    public void telLinkDials() {
        Activity mall = mall();
        WebView web = mall.findViewById(R.id.webView);
        // Returning true means the client handles the tel: link itself instead of loading it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:0571-88880001"));
        Intent dial = nextStarted(mall);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
    }

    /** 我的住址 sets the default house: the app reloads it and returns its community; certification passed refreshes home and closes. */
    @Test
    public void addressPageSetsTheDefaultHouseAndPassesCertification() {
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        // The test changes the default house, so the old HouseID is kept and restored in finally
        // for later tests.
        long houseId = store.HouseID;
        try {
            Activity main = home(AppDriver.OWNER_PHONE);
            waitForText(main, "我要开门");
            EventBus bus = EventBus.getDefault();
            // Cleared so the waitFor below passes only once the houses screen has posted a fresh
            // event.
            bus.removeAllStickyEvents();
            main.findViewById(R.id.iv_home).performClick();
            Activity houses = follow(main);
            AppDriver.waitFor(() -> bus.getStickyEvent(EventBean.class) != null); // the house is loaded
            houses.findViewById(R.id.ll_mine_address).performClick();
            Intent opened = nextStarted(houses);
            // The houses screen hands the page address to the browser in the CommonWebView_Url
            // extra, with HouseID=1101.
            assertTrue(opened.getStringExtra("CommonWebView_Url").contains("subPackages/myAddress/index?"));
            assertTrue(opened.getStringExtra("CommonWebView_Url").contains("HouseID=1101"));
            // The browser asks for permissions when it opens; allowed grants them so the page can
            // go on.
            Activity page = allowed(AppDriver.open(BrowserActivity.class, opened));
            // Cleared again so the final sticky EventBean check sees only what the bridge calls
            // post.
            bus.removeAllStickyEvents();
            BrowserActivity.JsInterface bridge = browserBridge(page);
            bridge.setUpDefaultAddress("{}");
            // Setting the default house finishes asynchronously, so the test waits for RESULT_OK
            // rather than asserting at once.
            AppDriver.waitFor(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK);
            assertEquals("阳光花园", shadowOf(page).getResultIntent().getStringExtra("extra_precinct_name"));
            bridge.certificationPassed("{}");
            assertTrue(page.isFinishing());
            assertEquals(1, bus.getStickyEvent(EventBean.class).Type); // the home page refreshes
        } finally {
            store.HouseID = houseId;
        }
    }

    /** The page's downloadFile saves the file and opens it in a viewer. */
    @Test
    public void pageDownloadsAFileAndOpensIt() {
        Activity page = browser();
        // Marking external storage mounted lets the download write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://127.0.0.1:" + PORT + "/files/proof.png";
        // The bridge expects a JSON value, so the URL is wrapped in quotes to make it a JSON
        // string.
        browserBridge(page).downloadFile("\"" + url + "\""); // a JSON string
        AppDriver.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent view = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Expected path: the h5_dirs disk directory, with the MD5 of the URL as the file name.
        File saved = new File(FileSDCardUtil.getInstance().getDiskFileDir(page, "h5_dirs"), MD5.GetMD5Code(url));
        assertTrue(saved.length() > 0); // saved under the MD5 of its address, no extension: any viewer is offered
        assertEquals("*/*", view.getType());
    }

    /** The page asks for the location; when the location service has a fix, the page gets its address. */
    @Test
    public void pageGetsTheLocation() {
        Activity page = browser();
        browserBridge(page).getAppLocation("{}");
        BDLocation fix = new BDLocation();
        fix.setAddrStr("浙江省杭州市西湖区文三路1号");
        fix.setCity("杭州市");
        fix.setDistrict("西湖区");
        fix.setStreet("文三路");
        fix.setStreetNumber("1号");
        // Delivering a fix on the application's location client stands in for the location service
        // answering.
        BriraDorApplication.getInstance().mLocationClient.deliverLocation(fix); // the location service's part
        shadowOf(Looper.getMainLooper()).idle();
        String js = lastLoaded(page, R.id.web_view);
        // The reply is a javascript: call of H5getAppLocationCallJS whose first argument is '2',
        // followed by the address parts.
        assertTrue(js, js.startsWith("javascript:H5getAppLocationCallJS('2','") && js.contains("西湖区") && js.contains("文三路"));
    }

    /** The page's captureCamera opens the camera screen, which has no camera here and returns no photo. */
    @Test
    public void pageTakesAPhotoWithoutACamera() {
        Activity page = browser();
        browserBridge(page).captureCamera();
        Intent camera = nextStarted(page);
        // The camera intent carries the output file path as a string ending in .jpg.
        assertTrue(camera.getStringExtra(MediaStore.EXTRA_OUTPUT).endsWith(".jpg"));
        Activity screen = AppDriver.open(CustomCameraActivity.class, camera);
        assertEquals("没有可用的相机，无法拍照", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** 我的住址 as MineHouseActivity opens it; the user allows the permissions it asks for. */
    private static Activity browser() {
        // The extras mirror those the houses screen sends when it opens 我的住址.
        Intent intent = new Intent().putExtra("CommonWebView_Title", "我的住址").putExtra("More", false)
                .putExtra("CommonWebView_IsNeedURLTitle", false)
                .putExtra("CommonWebView_Url", "http://127.0.0.1:" + PORT + "/O2OH5/dist/index.html#/subPackages/myAddress/index?app=1");
        return allowed(AppDriver.open(BrowserActivity.class, intent));
    }

    /**
     * Takes the screen's last permission request (the screen must already have made one), checks
     * that a request-permissions intent was started, grants those permissions, and reports back
     * with an all-zero result array, which means PERMISSION_GRANTED for each; returns the same
     * screen for chaining.
     */
    private static Activity allowed(Activity page) {
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(page).getAction());
        shadowOf(page.getApplication()).grantPermissions(asked.requestedPermissions);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        return page;
    }

    /**
     * Waits until the browser has registered its bridge under the name AndroidWebView, since
     * registration may come after the screen opens.
     */
    private static BrowserActivity.JsInterface browserBridge(Activity page) {
        WebView web = page.findViewById(R.id.web_view);
        Object[] found = new Object[1];
        // The app's WebView wraps an android.webkit.WebView, reached with getView, and only that
        // one has a Robolectric shadow; the assignment inside the lambda keeps the found object.
        AppDriver.waitFor(() -> (found[0] = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("AndroidWebView")) != null);
        return (BrowserActivity.JsInterface) found[0];
    }

    /** The mall page as MainActivity opens it (tab 商城), without going through the tab. */
    private static Activity mall() {
        // Builds the bundle with the fragment's own factory, just as the 商城 tab does, so the
        // screen starts on MALL.
        Intent intent = new Intent().putExtra(CommonWebActivity.EXTRA_BUNDLE,
                CommonWebFragment.Companion.getBundle("商城", MALL, "", true));
        return AppDriver.open(CommonWebActivity.class, intent);
    }

    /** The last address or script the screen's web view was given. */
    private static String lastLoaded(Activity screen, int webViewId) {
        // The shadow's last loaded URL records both page addresses and javascript: scripts, which
        // is how callbacks to the page are observed.
        return shadowOf((android.webkit.WebView) ((WebView) screen.findViewById(webViewId)).getView()).getLastLoadedUrl();
    }

    /** The object the page reaches as window.android. */
    private static CommonWebFragment.JsInterface bridge(Activity screen) {
        WebView web = screen.findViewById(R.id.webView);
        // Unlike browserBridge this reads the interface once, without waiting, under the name
        // android.
        return (CommonWebFragment.JsInterface) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("android");
    }
}
