/*
 * Drives the app's push and WeChat entry points under Robolectric the way an outside app reaches
 * them. Each test first uses the package manager to check that the component resolves and, where
 * another app calls it, that it is exported. It then calls the component's callback directly and
 * checks the notifications, stored tokens, toasts and activity starts that follow. setUp starts a
 * local server and a fresh process state, and tearDown settles, stops and resets them.
 * PaymentActivity.isOK is a static that one test changes, so it is saved before each test and put
 * back after it.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.OWNER_PHONE;
import static cn.gallevel.bbfowner.jobs.AppDriver.PASSWORD;
import static cn.gallevel.bbfowner.jobs.AppDriver.login;
import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.activity.GetuiIntentService;
import cn.gallevel.bbfowner.activity.GetuiPushService;
import cn.gallevel.bbfowner.activity.Launcher;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountLogin;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.receiver.HMSPushReceiver;
import cn.gallevel.bbfowner.receiver.MEIZUPushReceiver;
import cn.gallevel.bbfowner.receiver.MIPushReceiver;
import cn.gallevel.bbfowner.receiver.OPPOService;
import cn.gallevel.bbfowner.receiver.PushDelegateActivity;
import cn.gallevel.bbfowner.receiver.VIVOPushReceiver;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import com.alipay.sdk.pay.demo.PaymentActivity;
import com.brirador.sgwy.wxapi.WXEntryActivity;
import com.brirador.sgwy.wxapi.WXPayEntryActivity;
import com.igexin.sdk.message.GTTransmitMessage;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * A14 push and A15 WeChat callbacks: the host (push SDK, WeChat) hands the app a message and the
 * app's own receivers, services and entry screens do their part.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Read when JUnit builds the test instance, before setUp runs. Every package-manager and
     * notification lookup goes through it.
     */
    private final Application app = BriraDorApplication.getInstance();
    /**
     * PaymentActivity.isOK as it was before the test. tearDown restores it, and the WeChat pay
     * test uses it to check that nothing changed the value before onResp.
     */
    private int paymentState;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer(18101);
        StartLoginJobsTest.newProcess();
        paymentState = PaymentActivity.isOK;
    }

    @After
    public void tearDown() {
        // settle is called while the server is still running, and the static is restored last,
        // after the process state has been reset.
        StartLoginJobsTest.settle();
        AppDriver.stopServer();
        StartLoginJobsTest.newProcess();
        PaymentActivity.isOK = paymentState;
    }

    @Test
    public void aGetuiMessageBecomesANotificationThatOpensTheApp() {
        Intent connection = new Intent().setClassName(app, GetuiPushService.class.getName()); // Getui's own apps bind it by name
        // resolveService by explicit class name finds only a service the manifest declares, and
        // exported must be true or another app could not bind it.
        assertTrue(app.getPackageManager().resolveService(connection, 0).serviceInfo.exported);
        GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
        // The message is an anonymous GTTransmitMessage whose only override is getPayload, so the
        // service has to build the notification text from those bytes alone.
        service.onReceiveMessageData(app, new GTTransmitMessage() {
            @Override
            public byte[] getPayload() {
                return "Water off 9:00-12:00".getBytes();
            }
        });
        // The shadow NotificationManager records every posted notification. Exactly one must be
        // posted, and its EXTRA_TEXT must equal the payload read back as a string.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Water off 9:00-12:00", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The intent saved behind the PendingIntent is what a tap would send. Opened with no app
        // screen running, the delegate must start Launcher and finish.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity delegate = open(PushDelegateActivity.class, tap);
        assertEquals(Launcher.class.getName(), nextStarted(delegate).getComponent().getClassName());
        assertTrue(delegate.isFinishing());
    }

    @Test
    public void vendorTokensAreKeptAndSentWithTheLogin() throws Exception {
        HMSPushReceiver huawei = (HMSPushReceiver) receiver("com.huawei.android.push.intent.REGISTRATION", true);
        // An empty token is given first and must be stored as empty. The real token that follows
        // must replace it and become the PushClientToken that BAccountLogin puts in the request.
        huawei.onToken(app, "", null);
        assertEquals("", LocalStoreSingleton.getInstance().getManufacturerPushToken());
        huawei.onToken(app, "hms-token-1", null);
        assertEquals("hms-token-1", new BAccountLogin().getReqData(OWNER_PHONE, PASSWORD).get("PushClientToken"));
        ((VIVOPushReceiver) receiver("com.vivo.pushclient.action.RECEIVE", false)).onReceiveRegId(app, "vivo-token-2");
        // The vivo token registered later overwrites the Huawei one, so the login request carries
        // only the latest vendor token. ClientFlag, read after that registration, must be "6".
        assertEquals("vivo-token-2", new BAccountLogin().getReqData(OWNER_PHONE, PASSWORD).get("PushClientToken"));
        assertEquals("6", new BAccountLogin().getReqData(OWNER_PHONE, PASSWORD).get("ClientFlag"));
        // For Meizu and Xiaomi only the manifest wiring is checked: the action must reach exactly
        // one receiver of that class.
        assertTrue(receiver("com.meizu.flyme.push.intent.REGISTER.FEEDBACK", true) instanceof MEIZUPushReceiver);
        assertTrue(receiver("com.xiaomi.mipush.RECEIVE_MESSAGE", true) instanceof MIPushReceiver);
        // OPPO delivers through a service rather than a receiver, so it is resolved by action
        // inside this package. It must be exported and guarded by the permission named below.
        ServiceInfo oppo = app.getPackageManager().resolveService(
                new Intent("com.heytap.mcs.action.RECEIVE_MCS_MESSAGE").setPackage(app.getPackageName()), 0).serviceInfo;
        assertEquals(OPPOService.class.getName(), oppo.name);
        assertTrue(oppo.exported);
        assertEquals("com.heytap.mcs.permission.SEND_MCS_MESSAGE", oppo.permission); // the one HeyTap's service holds
    }

    /**
     * The app's receiver that a push broadcast with this action reaches, resolved as the system does; the
     * vendor's own push app (not its SDK inside this app) reaches only an exported one.
     */
    private BroadcastReceiver receiver(String action, boolean fromVendorApp) throws Exception {
        // setPackage keeps another app's receiver for the same action out of the query, and
        // exactly one match is required.
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        // With fromVendorApp false, as in the vivo calls, an unexported receiver is accepted.
        assertTrue(found.get(0).activityInfo.exported || !fromVendorApp);
        // The receiver is built by reflection from the class name the manifest gives, so the
        // callback tested is the one the manifest wires. newInstance needs a no-argument
        // constructor.
        return (BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).newInstance();
    }

    @Test
    public void tappingAVendorNotificationOpensTheAppOnlyWhenItIsNotRunning() throws Exception {
        ((MIPushReceiver) receiver("com.xiaomi.mipush.RECEIVE_MESSAGE", true)).onNotificationMessageClicked(app, new MiPushMessage());
        // The MiPush click callback starts PushDelegateActivity on the application context. With
        // no app screen up yet, the delegate must go on to Launcher.
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDelegateActivity.class.getName(), tap.getComponent().getClassName());
        Activity delegate = open(PushDelegateActivity.class, tap);
        assertEquals(Launcher.class.getName(), nextStarted(delegate).getComponent().getClassName());

        LocalStoreSingleton.getInstance().storeServicePrivacyStatus(); // consent given at the start
        BriraDorApplication.getInstance().start();
        nextStarted(login(OWNER_PHONE, PASSWORD)); // logged in, home and its points popup showing
        ((VIVOPushReceiver) receiver("com.vivo.pushclient.action.RECEIVE", false)).onNotificationMessageClicked(app, new UPSNotificationMessage());
        // This time the app is running and logged in, so the delegate must finish without starting
        // any screen.
        delegate = open(PushDelegateActivity.class, shadowOf(app).getNextStartedActivity());
        assertTrue(delegate.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity()); // SG stays on the screen the user had
    }

    @Test
    public void theWeChatPayResultReachesThePayment() {
        // fromWeChat asserts the entry is exported before it is opened.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class));
        assertFalse(entry.isFinishing()); // the stand-in WeChat hands over no result
        // isOK must stay as it was until a response reaches onResp.
        assertEquals(paymentState, PaymentActivity.isOK);
        BaseResp cancelled = new BaseResp() {
        };
        // The response is handed straight to onResp. For errCode -2 the screen must toast 支付失败,
        // set PaymentActivity.isOK to 2 and finish.
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PaymentActivity.isOK);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void comingBackFromWeChatRelaunchesTheApp() {
        // Opened with no WeChat request, the entry finishes at once. Its callbacks are still
        // called on that finished instance below.
        WXEntryActivity entry = open(WXEntryActivity.class, fromWeChat(WXEntryActivity.class));
        assertTrue(entry.isFinishing());
        // An empty WXMediaMessage in a request from WeChat must start Launcher.
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        assertEquals(Launcher.class.getName(), nextStarted(entry).getComponent().getClassName());
        WXMediaMessage shown = new WXMediaMessage();
        WXAppExtendObject info = new WXAppExtendObject();
        info.extInfo = "from mini program";
        shown.mediaObject = info;
        // The extInfo of the WXAppExtendObject is the text that must be toasted. The main looper
        // is idled first so that work posted to the main thread has run before the toast is read.
        entry.onShowMessageFromWXReq(shown);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from mini program", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat, another app, starts the entry screen by its name: the system lets it reach only an exported one. */
    private Intent fromWeChat(Class<? extends Activity> screen) {
        Intent intent = new Intent().setClassName(app, screen.getName());
        // resolveActivity finds only a declared activity, and exported must be true for WeChat to
        // start it.
        assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        return intent;
    }
}
