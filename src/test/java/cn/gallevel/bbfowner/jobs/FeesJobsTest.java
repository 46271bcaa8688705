/*
 * Runs the fee screens against a per-test AppDriver server: a certified house's bills, paying
 * them, payment records, an e-invoice, and the refusal for an uncertified owner. bills() logs in,
 * consumes the points popup and returns the bill list only once its seeded total shows, so each
 * test starts from loaded data. The fee screens read their server address from static fields,
 * which are saved when the test instance is built and written back after each test. Because seed
 * dates follow the current year, expected texts are built from YEAR.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.follow;
import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.open;
import static cn.gallevel.bbfowner.jobs.AppDriver.text;
import static cn.gallevel.bbfowner.jobs.AppDriver.userTaps;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitFor;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.pay.demo.OrderDetailsActivity;
import com.alipay.sdk.pay.demo.PaymentActivity;
import com.alipay.sdk.pay.demo.PaymentRecordActivity;
import com.alipay.sdk.pay.demo.PrintingBillingActivity;
import com.alipay.sdk.pay.demo.PropertyPayDetailActivity;
import com.alipay.sdk.pay.demo.PropertyPayNewActivity;
import com.alipay.sdk.pay.demo.SeeBillingActivity;
import com.brirador.sgwy.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.util.FileSDCardUtil;

/** Property fees, payment (left unpaid: no payment app here), records and e-invoices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp") // the placeholder layouts have no scrolling: all of a screen in view
public class FeesJobsTest {
    /**
     * The share text checked in the invoice test must carry this same port.
     */
    private static final int PORT = 18103;
    /**
     * Read once when the class loads, so expected record texts use the same year the seed dates
     * use.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR); // the server's seed dates follow it
    /**
     * JUnit builds a fresh instance for each test, so this copy is taken before setUp and tearDown
     * restores it whatever the test changed.
     */
    private final String[] feeServer = {PropertyPayNewActivity.Url, PropertyPayDetailActivity.Url};

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer(PORT);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
        PropertyPayNewActivity.Url = feeServer[0]; // the fee server address the screens keep in statics
        PropertyPayDetailActivity.Url = feeServer[1];
    }

    private static void login(String phone) {
        // Only the popup's Intent is consumed here, so it is not mistaken later for a start made
        // by a fee screen.
        nextStarted(AppDriver.login(phone, AppDriver.PASSWORD)); // home, and its points popup
    }

    /** 我的 → 我的账单. */
    private static Activity bills() {
        login(AppDriver.OWNER_PHONE);
        Activity bills = open(PropertyPayNewActivity.class, new Intent());
        waitForText(bills, "535.50"); // 1101: 物业费 5月 180 + 6月 180, 停车 150, 能耗 25.50
        return bills;
    }

    private static View item(RecyclerView rv, int index) {
        // Idling lets the adapter bind, and the wait covers rows that arrive after a fetch. The
        // child index equals the adapter position only because the tall screen keeps every row in
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> rv.getChildCount() > index);
        return rv.getChildAt(index);
    }

    @Test
    public void payAllDuesThroughAlipayAndTheBillsStayUnpaid() {
        Activity bills = bills();
        assertTrue(text(bills).contains("阳光花园1栋1单元101室"));
        bills.findViewById(R.id.btn_ok).performClick();
        Activity pay = follow(bills);
        // Four contract numbers, comma-separated, for the four dues that make up 535.50.
        assertEquals("C1101-202405-01,C1101-202406-01,C1101-202406-02,C1101-202406-03",
                pay.getIntent().getStringExtra(PaymentActivity.EXTRA_CONTRACT_NO));
        assertTrue(text(pay).contains("535.50"));

        pay.findViewById(R.id.ll_aliPay).performClick();
        pay.findViewById(R.id.btn_ok).performClick();
        Intent alipay = nextStarted(pay); // the Alipay mini program, which is not installed here
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        // The Intent views the payment app's start address; its query is percent-encoded, %3D
        // standing for an equals sign, so orderNo=PO appears encoded.
        assertTrue(alipay.getDataString().startsWith("alipays://platformapi/startapp?"));
        assertTrue(alipay.getDataString().contains("orderNo%3DPO"));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay); // off to the payment app,
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay); // back without paying
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(pay).getNextStartedActivity()); // no success page
        // A fresh bill screen still shows the full 535.50, so nothing was marked paid.
        waitForText(open(PropertyPayNewActivity.class, new Intent()), "535.50");
    }

    @Test
    public void chooseMonthsOfOneHouseThenPay() {
        Activity bills = bills();
        item(bills.findViewById(R.id.recycler_view), 0).performClick();
        Activity house = follow(bills);
        waitForText(house, "五月账单"); // it opens on this year, the year of the bills
        assertTrue(text(house).contains("535.50"));

        // Tapping the second row's area leaves one month chosen: the price drops to a single
        // 180.00 fee and only the first contract is passed on.
        item(house.findViewById(R.id.recycler_view), 1).findViewById(R.id.rl_layout).performClick(); // not June
        assertEquals("180.00", ((TextView) house.findViewById(R.id.tv_price)).getText().toString());
        house.findViewById(R.id.btn_ok).performClick();
        Intent pay = nextStarted(house);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("180.00", pay.getStringExtra(PaymentActivity.EXTRA_PRICE));
        assertEquals("C1101-202405-01", pay.getStringExtra(PaymentActivity.EXTRA_CONTRACT_NO));
    }

    @Test
    public void paymentRecordsAndAnOrdersLines() {
        Activity bills = bills();
        bills.findViewById(R.id.tv_payment_record).performClick();
        Activity records = follow(bills);
        waitForText(records, "交易成功");
        assertTrue(text(records).contains(YEAR + "-03-01至" + YEAR + "-04-28"));
        ListView list = records.findViewById(R.id.list_view);
        // Taps the first record, position 0 with id 0, which opens that order.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity order = follow(records);
        waitForText(order, "订单号：PO2024040001");
        assertTrue(text(order).contains("物业费" + YEAR + "0301-" + YEAR + "0328"));
        assertTrue(text(order).contains("微信支付"));
        assertTrue(text(order).contains("¥ 360.00"));
    }

    @Test
    public void requestAnEInvoiceThenViewAndShareIt() throws Exception {
        Activity bills = bills(); // 我的账单 → 缴费记录 → this year's paid order → 开发票
        bills.findViewById(R.id.tv_payment_record).performClick();
        Activity records = follow(bills);
        waitForText(records, "交易成功");
        ListView list = records.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity paid = follow(records);
        waitForText(paid, "订单号：PO2024040001");
        paid.findViewById(R.id.tv_ok).performClick();
        Activity form = follow(paid);
        assertEquals(PrintingBillingActivity.class, form.getClass());
        assertTrue(text(form).contains("360.00"));
        ((TextView) form.findViewById(R.id.et_duty)).setText("91330106MA2AAAAA1X");
        ((TextView) form.findViewById(R.id.et_email)).setText("zhangsan@example.com");
        form.findViewById(R.id.btn_ok).performClick();
        // Submitting shows a confirmation dialog whose own btn_ok sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Activity done = follow(form);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage
        done.findViewById(R.id.tv_see).performClick();
        Activity invoice = follow(done);
        assertEquals(SeeBillingActivity.class, invoice.getClass());
        // The same directory the viewer gets from FileSDCardUtil, so the downloaded file lands
        // here.
        File dir = new File(FileSDCardUtil.getInstance().getDiskFileDir(invoice, "pdf_dirs"));
        waitFor(() -> dir.list().length == 1); // the invoice PDF, fetched for the viewer
        // ISO-8859-1 maps each byte to one char, so the file's first bytes compare exactly with
        // the PDF header.
        assertTrue(new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
        invoice.findViewById(R.id.iv_more).performClick(); // share
        // The share tap starts a chooser; the actual share Intent travels inside it as
        // EXTRA_INTENT.
        Intent share = nextStarted(invoice).getParcelableExtra(Intent.EXTRA_INTENT);
        // The link points at this test's server on PORT, under files, with an invoice number made
        // of digits.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("电子发票 http://127\\.0\\.0\\.1:18103/files/FP\\d+\\.pdf"));

        Activity order = open(OrderDetailsActivity.class, new Intent().putExtra("extra_order_no", "PO2024040001"));
        waitForText(order, "查看电子发票");
    }

    @Test
    public void noFeeInformationWithoutACertifiedHouse() {
        Activity main = AppDriver.login("13800000003", AppDriver.PASSWORD); // 李四: the house is still 待审核
        nextStarted(main); // its points popup
        // userTaps goes through the bottom bar's tab and then the entry on that page, as a user
        // would.
        userTaps(main.findViewById(R.id.bottombar), "我的");
        userTaps(main.findViewById(R.id.content_frame_pager), "我的账单");
        Activity bills = follow(main);
        waitFor(() -> "当前小区下无缴费信息".equals(ShadowToast.getTextOfLatestToast()));
        userTaps(bills.findViewById(R.id.btn_ok)); // 缴费 with nothing due
        // With nothing due, 缴费 is refused with a toast and no payment screen is started.
        assertEquals("待缴金额不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(bills).getNextStartedActivity());
    }
}
