package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.follow;
import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirador.sgwy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.activity.activity.OpenDoorActivity;
import cn.gallevel.bbfowner.activity.activity.ShareDoorPsdActivity;
import cn.gallevel.bbfowner.activity.other.AllServicesActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.loginPointPoPActivity;
import cn.gallevel.bbfowner.helper.DH.BluetoothManager;

/** A5 door opening: the door web page from the centre tab, Bluetooth one-tap opening, the door-cloud list. */
@RunWith(RobolectricTestRunner.class)
public class DoorJobsTest {
    private static final int PORT = 18104;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer(PORT);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** A certified owner's centre tab opens the door page of the bottom components, with the house. */
    @Test
    public void centreTabOpensTheDoorPageForACertifiedOwner() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "我要开门");
        tab(main, "一键开门").performClick();
        Intent web = nextStarted(main);
        assertEquals(CommonWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("一键开门", web.getStringExtra("CommonWebView_Title"));
        String url = web.getStringExtra("CommonWebView_Url");
        assertTrue(url, url.contains("pages/entranceList/index") && url.contains("1101"));
    }

    /** An owner whose house is still pending gets the 身份认证 prompt, and confirming opens that page. */
    @Test
    public void centreTabAsksAPendingOwnerToCertify() {
        Activity main = home("13800000003");
        waitForText(main, "我要开门");
        tab(main, "一键开门").performClick();
        String prompt = main.getString(R.string.house_property_message);
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && prompt.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        click(ShadowAlertDialog.getLatestAlertDialog(), "确定");
        Intent web = nextStarted(main);
        assertEquals("身份认证", web.getStringExtra("CommonWebView_Title"));
        assertTrue(web.getStringExtra("CommonWebView_Url").contains("subPackages/selectCity"));
    }

    /** 一键开门 in 更多服务 fetches the door card and scans for the lock; the scan ends with no lock found. */
    @Test
    public void oneTapOpeningScansAndFindsNoLock() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "更多服务");
        clickItem(main, R.id.grid_view_1, "更多服务");
        Intent next = nextStarted(main);
        assertEquals(AllServicesActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AllServicesActivity> screen = Robolectric.buildActivity(AllServicesActivity.class, next).setup();
        Activity all = AppDriver.show(screen.get());
        waitForText(all, "一键开门");
        BluetoothAdapter adapter = BluetoothManager.get().mBLEAdapter;
        shadowOf(adapter).setEnabled(true);
        adapter.cancelDiscovery();
        clickItem(all, R.id.grid_view, "一键开门");
        AppDriver.waitFor(adapter::isDiscovering); // after 888801 gave the card number
        all.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)); // the system's part
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有搜索到相关蓝牙设备", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy(); // the user leaves the screen
        ShadowToast.reset();
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the left screen still hears the scan", ShadowToast.getTextOfLatestToast());
    }

    /** The 智慧门禁 banner (5th of the seed's) opens its door page; the page's own tap handler routes it. */
    @Test
    public void smartDoorBannerOpensItsPage() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "我要开门");
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.bga_banner)).getChildAt(0);
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(4).performClick();
        Intent web = nextStarted(main);
        assertEquals("智慧门禁", web.getStringExtra("CommonWebView_Title"));
        assertTrue(web.getStringExtra("CommonWebView_Url").contains("O2OH5/door.html"));
    }

    /**
     * 我要开门 and 访客授权 list the owner's doors from the door cloud; a tapped door does not open
     * (no controller answers over Bluetooth), and a visitor's tap gets a temporary password to share.
     */
    @Test
    public void doorListOpensNoDoorAndVisitorGetsATemporaryPassword() {
        Activity main = home(AppDriver.OWNER_PHONE);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION); // allowed earlier
        waitForText(main, "访客授权");
        for (String item : new String[] {"我要开门", "访客授权"}) {
            clickItem(main, R.id.grid_view_1, item);
            Activity doors = follow(main);
            assertEquals(OpenDoorActivity.class, doors.getClass());
            AppDriver.waitFor(() -> "获取数据成功".equals(ShadowToast.getTextOfLatestToast()));
            ListView list = ((PullToRefreshListView) doors.findViewById(R.id.device_listview)).getRefreshableView();
            String rows = rows(list);
            assertTrue(rows, rows.contains("D4F51A2C0B11") && rows.contains("D4F51A2C0B12") && rows.contains("E8C27B3D1A21"));
            clickItem(list, "D4F51A2C0B11");
            if (item.equals("我要开门")) {
                AppDriver.waitFor(() -> "开锁失败：连接超时".equals(ShadowToast.getTextOfLatestToast()));
            } else {
                Activity share = follow(doors);
                assertEquals(ShareDoorPsdActivity.class, share.getClass());
                assertTrue(AppDriver.text(share), AppDriver.text(share).matches(".*临时密码:\\d{6}( .*|$)"));
            }
        }
    }

    /** Logs in; the day's first login on a fresh server shows the points popup first, which the user closes. */
    static Activity home(String phone) {
        Activity main = AppDriver.login(phone, AppDriver.PASSWORD);
        assertEquals(loginPointPoPActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        return main;
    }

    static View tab(Activity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof android.widget.RadioButton) {
                return v;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    /** The texts of every row of the list (or grid), one row a line, as the rows show them. */
    static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, (ViewGroup) list))).append('\n');
        }
        return out.toString();
    }

    /** Scrolls the row that shows this text into view and taps it. */
    static void clickItem(AdapterView<?> list, String text) {
        String[] rows = rows(list).split("\n");
        int position = 0;
        while (!rows[position].contains(text)) {
            if (++position == rows.length) {
                throw new AssertionError("no item " + text);
            }
        }
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    static void clickItem(Activity screen, int listId, String text) {
        clickItem((AdapterView<?>) screen.findViewById(listId), text);
    }

    /** The shown view whose text is exactly this. */
    static TextView find(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Taps the view showing exactly this text, or the nearest one around it that listens for taps. */
    static void clickText(Activity screen, String text) {
        clickText(screen, text, View.NO_ID);
    }

    /** Taps the tap area (a view of this id, or any that listens) of the card or row showing this text. */
    static void clickText(Activity screen, String text, int areaId) {
        for (View p = find(screen, text); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View area = areaId == View.NO_ID ? p : p.findViewById(areaId);
            if (area != null && area.hasOnClickListeners()) {
                area.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap showing " + text);
    }

    static void click(AlertDialog dialog, String label) {
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button b = dialog.getButton(which);
            if (b != null && label.contentEquals(b.getText())) {
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
