/*
 * Opens several screens under Robolectric with the intents their callers build and checks what
 * each shows, returns or sends. setUp starts the stub server on a fixed port, installs AppDriver's
 * counted executors, points LocalStoreSingleton.ServerUrl at the stub and sets an owner. It then
 * makes AsyncTasks run inline, so a screen's request and its reply are usually handled by the time
 * a looper idle returns. tearDown lets AppDriver.stopServer wait out background work and stop the
 * stub, then puts the shared statics back, because they outlive each test in the sandbox. The
 * feedback test swaps in its own capturing HTTP server, which lets it read the request the screen
 * sends.
 */
package cn.gallevel.bbfowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.gallevel.bbfowner.activity.homelife.MallOrderVerifyActivity;
import cn.gallevel.bbfowner.activity.other.CommonLocationActvity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.other.CusAllServicesActivity;
import cn.gallevel.bbfowner.activity.other.CustomNavigationActivity;
import cn.gallevel.bbfowner.activity.userinfo.DeliveryAddressListActivity;
import cn.gallevel.bbfowner.activity.userinfo.FeedBackActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountDeliveryAddress;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.data.bean.CusModuleDataBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;
import cn.gallevel.bbfowner.fragment.CusAllServicesFragment;
import cn.gallevel.bbfowner.fragment.SaleProjectFragment;
import cn.gallevel.bbfowner.jobs.AppDriver;
import cn.gallevel.bbfowner.view.CustomCameraActivity;
import cn.gallevel.bbfowner.view.TitleBar;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.alipay.sdk.pay.demo.PropertyPayActivity;
import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sgwy.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

/** The screens the first commit starts but lacked open with what their callers pass, and do their jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BriraDorApplication.class)
public class MissingScreensTest {
    /**
     * A fixed loopback port for StubServer; OtherFlavourScreensTest uses a different port.
     */
    private static final int PORT = 18087;
    /**
     * Read when the test instance is built, before setUp rewrites the static, so tearDown can
     * restore the address the sandbox started with.
     */
    private final String configuredUrl = LocalStoreSingleton.ServerUrl;

    @Before
    public void setUp() throws Exception {
        StubServer.start(PORT);
        // Installs the counting wrappers on the Glide and image-loader pools that stopServer later
        // waits on; the AsyncTask wrapper it installs is replaced a few lines down.
        AppDriver.countWork();
        LocalStoreSingleton.ServerUrl = "http://127.0.0.1:" + PORT + StubServer.PATH;
        LocalStoreSingleton.getInstance().OwnerID = 1; // the seeded owner
        // Replaces countWork's counted AsyncTask executor with one that runs each task on the
        // thread that submits it, so the request finishes before open's idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Blocks for up to 60 seconds until counted work and app-started threads are done, then
        // stops the stub; it restores the address only if startServer ran.
        AppDriver.stopServer();
        LocalStoreSingleton.ServerUrl = configuredUrl; // statics outlive the test in the sandbox
        // Puts the owner ID back to 0 so a later test doesn't start logged in as the seeded owner.
        LocalStoreSingleton.getInstance().OwnerID = 0;
    }

    /**
     * setup() takes the screen through create, start, resume and visible; the idle then runs
     * whatever those steps posted to the main looper.
     */
    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Throws if the id is not in the screen's layout or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void webScreensOpenWithTheirCallersExtras() {
        // The extra keys are the ones the agreement link's caller uses; the URL is served by the
        // stub server.
        Intent web = new Intent().putExtra("CommonWebView_Title", "用户服务协议")
                .putExtra("CommonWebView_Url", "http://127.0.0.1:" + PORT + "/O2OH5/agreement.html")
                .putExtra("More", false).putExtra("CommonWebView_IsNeedURLTitle", false);
        // A screen that rejects or lacks its extras would finish itself in onCreate, so "not
        // finishing" is the pass condition.
        assertFalse(open(CommonWebView.class, web).isFinishing());

        // These keys belong to the navigation screen's caller and differ from CommonWebView's
        // keys.
        Intent nav = new Intent().putExtra("extra_url", "http://127.0.0.1:" + PORT + "/O2OH5/fuel.html")
                .putExtra("extra_title_show", true).putExtra("extra_title", "团油");
        assertFalse(open(CustomNavigationActivity.class, nav).isFinishing());
    }

    @Test
    public void otherScreensOpenWithTheirCallersExtras() {
        // The coordinates are one comma-separated string under a single key, in the order its name
        // gives.
        Intent location = new Intent().putExtra("CommonLocation_LngLat", "120.15,30.28")
                .putExtra("CommonLocation_Title", "阳光便利店").putExtra("CommonLocation_Address", "阳光花园南门");
        CommonLocationActvity shop = open(CommonLocationActvity.class, location);
        // The shop name given as an extra becomes the title bar's text.
        assertEquals("阳光便利店", ((TitleBar) shop.findViewById(R.id.title_bar)).getTitleMessage());
        assertEquals("阳光花园南门", text(shop, R.id.tv_location_address));

        // A single empty bean is enough for the screen to build and attach its fragment.
        ArrayList<CusModuleDataBean> menu = new ArrayList<>();
        menu.add(new CusModuleDataBean());
        CusAllServicesActivity services = open(CusAllServicesActivity.class, new Intent().putExtra("DATA", menu));
        // The fragment must be in frame_layout once setup and idle have run.
        assertTrue(services.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CusAllServicesFragment);

        ShouldPayE3 bill = new ShouldPayE3();
        bill.PrecinctName = "阳光花园";
        bill.ContractNo = "C1";
        // The bill goes into PropertyPayActivity's static list before the pay screen opens; the
        // list is static, so it outlives this test in the sandbox.
        PropertyPayActivity.getListShouldPayE3().add(bill);
        PayDemoActivity pay = open(PayDemoActivity.class, new Intent().putExtra(".HOUSENAME", "1栋1单元101室")
                .putExtra(".PRICE", "120.00").putExtra(".URL", "http://127.0.0.1:" + PORT + "/erp/AlipayAsynNotify.aspx"));
        // The house name extra is shown as the pay address.
        assertEquals("1栋1单元101室", text(pay, R.id.tv_pay_address));

        // A bare FragmentActivity hosts the fragment under android.R.id.content.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SaleProjectFragment sale = new SaleProjectFragment();
        // commitNow attaches the fragment straight away, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sale).commitNow();
        assertNotNull(sale.getView());

        // The output path goes under MediaStore.EXTRA_OUTPUT, as a camera caller would pass it.
        CustomCameraActivity camera = open(CustomCameraActivity.class, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, "/tmp/x.jpg"));
        // The screen is expected to finish at once and report RESULT_CANCELED to its caller.
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    /** Another flavour's fee screen loads the house and its unpaid bills. */
    @Test
    public void propertyPayScreenListsTheBills() {
        // The screen takes no extras and loads the house and bills from the stub on its own.
        PropertyPayActivity pay = open(PropertyPayActivity.class, new Intent());
        // Moves the looper clock one second on, so posts the screen delays also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1栋1单元101室", text(pay, R.id.a_property_tv_house_name));
        ListView bills = pay.findViewById(R.id.a_property_lv_daijiaofei);
        // The bill list must be shown and non-empty, which confirms the unpaid bills came back
        // from the stub.
        assertEquals(View.VISIBLE, bills.getVisibility());
        assertTrue(bills.getAdapter().getCount() > 0);
    }

    @Test
    public void anAddressChosenInTheListComesBackToTheOrder() {
        // One checked cart row: price 3 times count 2 gives 6, which matches the shop total set
        // below.
        B_ShoppingCart row = new B_ShoppingCart();
        row.ID = 1;
        row.ShopID = 1;
        row.ProductID = 1002;
        row.ProductName = "可口可乐 330ml";
        row.Price = 3f;
        row.ProductCount = 2;
        row.isChecked = true;
        ShoppingCartShopListObject order = new ShoppingCartShopListObject();
        order.ShopID = 1;
        order.ShopName = "阳光便利店";
        order.priceCount = 6f;
        order.ProductList = new ArrayList<>();
        order.ProductList.add(row);
        // Set statically before the screen is built, since the verify screen is opened with an
        // empty intent.
        MallOrderVerifyActivity.setOrderVerifyObject(order);

        MallOrderVerifyActivity verify = open(MallOrderVerifyActivity.class, new Intent());
        assertTrue(text(verify, R.id.tv_verify_address_detail).contains("阳光花园")); // the default address

        // Tapping the address area starts the address list for a result rather than as a plain
        // start.
        verify.findViewById(R.id.ll_verify_address).performClick();
        Intent toList = shadowOf(verify).getNextStartedActivityForResult().intent;
        // The flag extra is what the list screen gets from this caller.
        assertTrue(toList.getBooleanExtra("tran_activity_title", false));
        DeliveryAddressListActivity list = open(DeliveryAddressListActivity.class, toList);
        ListView listView = list.findViewById(R.id.lv_delivery_address);
        // Left at -1 if no address starts with the expected prefix; the loop keeps the last match.
        int other = -1;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (((BAccountDeliveryAddress) listView.getAdapter().getItem(i)).Address.startsWith("翠苑")) other = i;
        }
        // A null view is accepted by performItemClick; the position alone picks the address.
        listView.performItemClick(null, other, other);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Hands the list's result intent back to the verify screen's onActivityResult under the
        // original request intent.
        shadowOf(verify).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The address line now shows the picked address instead of the default.
        assertTrue(text(verify, R.id.tv_verify_address_detail).contains("翠苑小区"));
    }

    @Test
    public void aFeedbackTextReachesTheServer() throws Exception {
        // Filled from the HTTP server's own thread and read after the looper idles.
        List<String> sent = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back below.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", x -> {
            try {
                // Request bodies are encrypted envelopes, so each one is decrypted before it is
                // stored.
                sent.add(StubServer.decrypt(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                // An encrypted reply in the stub's envelope shape, with an empty record list, so
                // the screen's request succeeds.
                byte[] reply = StubServer.encrypt("{\"Response\":{\"Head\":{},\"Data\":{\"NWRespCode\":\"0000\","
                        + "\"RecordCount\":0,\"Record\":[]}}}").getBytes(StandardCharsets.UTF_8);
                x.sendResponseHeaders(200, reply.length);
                try (OutputStream out = x.getResponseBody()) {
                    out.write(reply);
                }
            } catch (Exception e) {
                // On any failure the server answers 500 with no body (-1).
                x.sendResponseHeaders(500, -1);
            }
        });
        capture.start();
        try {
            // Points the app at the capture server instead of the stub that setUp started.
            LocalStoreSingleton.ServerUrl = "http://127.0.0.1:" + capture.getAddress().getPort() + StubServer.PATH;
            FeedBackActivity feedback = open(FeedBackActivity.class, new Intent());
            ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("电梯按钮不灵敏");
            feedback.findViewById(R.id.btn_feedback_submit).performClick();
            // The request runs inline on submit; idling the main looper then handles the reply.
            shadowOf(Looper.getMainLooper()).idle();

            // Exactly one request: a resubmit or an extra request would fail here.
            assertEquals(1, sent.size());
            // The head carries the job's code, and the data carries the typed text under Content.
            assertEquals("8038", JSON.parseObject(sent.get(0)).getJSONObject("Request").getJSONObject("Head").getString("NWCode"));
            assertEquals("电梯按钮不灵敏", JSON.parseObject(sent.get(0)).getJSONObject("Request").getJSONObject("Data").getString("Content"));
            // The screen closes once the server accepts the feedback.
            assertTrue(feedback.isFinishing());
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            capture.stop(0);
        }
    }
}
