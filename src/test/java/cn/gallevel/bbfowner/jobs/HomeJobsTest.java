/*
 * Drives the logged-in home page of the main screen under Robolectric, against the local server
 * that AppDriver starts on PORT. setUp logs in as the seed owner and takes the points popup off
 * the started-activity queue. It then waits until the home scroll view shows the repair matter,
 * the news item and the update dialog, so every test starts from that loaded state. Each test taps
 * through tap, tapIn or AppDriver.userTaps, then checks the class and extras of the Intent from
 * nextStarted, or the Activity from follow. tearDown logs out and stops the server.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.find;
import static cn.gallevel.bbfowner.jobs.AppDriver.follow;
import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitFor;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brirador.sgwy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.MineHouseActivity;
import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.activity.activity.MessageActivity;
import cn.gallevel.bbfowner.activity.other.AllServicesActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.other.MoreBtnActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.activity.property.PropertyAddNewActivity;
import cn.gallevel.bbfowner.activity.property.PropertyNewListDetailActivity;
import cn.gallevel.bbfowner.activity.userinfo.loginPointPoPActivity;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.fragment.NewHomeFragment;
import cn.gallevel.bbfowner.new_model.ui.CommonWebActivity;

/** A2 home and service hub: the seed owner's home page in 阳光花园 and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * H5 is built from this port, so it must match the port the server is started on or every
     * expected URL prefix fails.
     */
    private static final int PORT = 18102;
    /**
     * Expected web URLs are compared by prefix against this root, so trailing query values such as
     * NWExID may differ from run to run.
     */
    private static final String H5 = "http://127.0.0.1:" + PORT + "/O2OH5/";
    /**
     * Set in setUp; tests read views from it and take from it the intents its taps start.
     */
    private MainActivity main;
    /**
     * The home fragment's scroll view: searches by text start here, and the refresh test hands it
     * to onRefresh as the pull view.
     */
    private View home;

    @Before
    public void setUp() throws Exception {
        // The server must be up before login, because the login and the home page both load from
        // it.
        AppDriver.startServer(PORT);
        main = (MainActivity) AppDriver.login(AppDriver.OWNER_PHONE, AppDriver.PASSWORD);
        // Taking the popup's intent off the queue here means that each test's first
        // nextStarted(main) returns the intent its own tap caused.
        assertEquals(loginPointPoPActivity.class.getName(), nextStarted(main).getComponent().getClassName()); // first login of the day
        home = main.findViewById(R.id.scroll_view);
        // the certified house has loaded once its matters show; the newer version is offered
        waitFor(() -> find(home, "(您的报修工单正在处理)") != null && find(home, "电梯年检安排") != null && updateOffer() != null);
    }

    @After
    public void tearDown() {
        LocalStoreSingleton.getInstance().logout(); // the singleton outlives the test: logged out again
        AppDriver.stopServer();
    }

    /** 我的 switches the page; 商城 opens the mall page and the bar returns to 首页. */
    @Test
    public void bottomTabs() {
        RadioGroup bar = main.findViewById(R.id.bottombar);
        ViewPager pages = main.findViewById(R.id.content_frame_pager);
        // Child index 4 of the bar is expected to move the pager to page 4.
        bar.getChildAt(4).performClick();
        assertEquals(4, pages.getCurrentItem());

        // Child index 1 starts the mall as a separate web activity instead of switching pages.
        bar.getChildAt(1).performClick();
        Intent mall = nextStarted(main);
        assertEquals(CommonWebActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL is not a top-level extra: it travels inside the bundle 'extra_bundle' under
        // 'extra_url'.
        assertTrue(mall.getBundleExtra("extra_bundle").getString("extra_url").startsWith(H5 + "dist/index.html#/pages/mall/index"));
        // The pager was on 4 before this tap, so 0 here shows the mall tap put the bar back on the
        // first page.
        assertEquals(0, pages.getCurrentItem());
    }

    /** The banner page on show opens its page. */
    @Test
    public void bannerOpensItsPage() {
        ViewGroup banner = main.findViewById(R.id.bga_banner);
        // The banner is touched only once it is visible.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // Relies on the banner's first child being its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Without the jump, the click could land on whichever page the banner has moved to.
        pager.setCurrentItem(0, false); // swiped back to the first banner
        // The test relies on the banner page on show carrying view id 0.
        banner.findViewById(0).performClick();
        Intent page = nextStarted(main);
        assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("社区服务指南", page.getStringExtra("CommonWebView_Title"));
        // Only the prefix is fixed; the NWExID value follows it.
        assertTrue(page.getStringExtra("CommonWebView_Url").startsWith(H5 + "guide.html?NWExID="));
    }

    /** The service grid shows the home entries and 报事报修 opens a new repair for the house. */
    @Test
    public void serviceGridStartsARepair() {
        // The first grid must hold exactly eight entries, so a change to the seeded home entries
        // breaks this count.
        assertEquals(8, ((AdapterView<?>) main.findViewById(R.id.grid_view_1)).getCount());
        tap(home, "报事报修");
        Intent next = nextStarted(main);
        assertEquals(PropertyAddNewActivity.class.getName(), next.getComponent().getClassName());
        // The form learns the report type from extra_title and the house from
        // tran_activity_detail.
        assertEquals("SERVER", next.getStringExtra("extra_title"));
        assertEquals("1101", next.getStringExtra("tran_activity_detail"));
    }

    /** 更多服务 lists every service; 家庭成员 opens its page. */
    @Test
    public void allServices() {
        tap(home, "更多服务");
        // follow yields the started Activity itself, whereas nextStarted yields only its Intent.
        Activity all = follow(main);
        assertEquals(AllServicesActivity.class, all.getClass());
        // The list fills after the screen opens, so the entry is awaited before the tap.
        waitForText(all, "家庭成员");
        // The search starts from the new activity's decor view, since its entries are not under
        // home.
        tap(all.getWindow().getDecorView(), "家庭成员");
        Intent page = nextStarted(all);
        assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("CommonWebView_Url").startsWith(H5 + "dist/index.html#/subPackages/myFamily/index?NWExID="));
    }

    /** A repair in the recent matters opens its work order. */
    @Test
    public void recentMatterOpensTheWorkOrder() {
        AppDriver.userTaps(home, "(您的报修工单正在处理)");
        Intent order = nextStarted(main);
        assertEquals(PropertyNewListDetailActivity.class.getName(), order.getComponent().getClassName());
        // Reading with a default of 0 makes a missing extra fail the comparison instead of
        // throwing.
        assertEquals(2, order.getIntExtra(PropertyNewListDetailActivity.EXTRA_SERVICE_ID, 0));
    }

    /** A 精选 pick opens the mall page of the pick. */
    @Test
    public void mallPickOpensTheMall() {
        // The pick's text view is not the click target; tapIn climbs to the item holding rl_layout
        // and clicks that.
        tapIn(home, "饮用水特惠", R.id.rl_layout);
        Intent mall = nextStarted(main);
        assertEquals(CommonWebActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getBundleExtra("extra_bundle").getString("extra_url").startsWith(H5 + "mall/goods.html?NWExID="));
    }

    /** An offline community activity opens its sign-up page. */
    @Test
    public void communityActivityOpensSignUp() {
        // setUp does not wait for the community activities, so this test waits for its item before
        // the tap.
        waitFor(() -> find(home, "夏季纳凉晚会") != null);
        tapIn(home, "夏季纳凉晚会", R.id.rl_layout);
        Intent page = nextStarted(main);
        assertEquals("活动报名", page.getStringExtra("CommonWebView_Title"));
        assertTrue(page.getStringExtra("CommonWebView_Url").startsWith(H5 + "dist/index.html#/subPackages/offlineActivity/index?"));
        // The activity id is the last query value, so endsWith pins it without fixing the rest of
        // the query.
        assertTrue(page.getStringExtra("CommonWebView_Url").endsWith("&activityId=1"));
    }

    /** A 社区见闻 item opens its news page. */
    @Test
    public void newsOpensItsPage() {
        tap(home, "电梯年检安排");
        Intent page = nextStarted(main);
        assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("电梯年检安排", page.getStringExtra("CommonWebView_Title"));
        // Full equality here: this news URL carries no NWExID suffix, unlike the other web pages.
        assertEquals(H5 + "dist/index.html#/subPackages/newsDetail/index?NoticeID=2", page.getStringExtra("CommonWebView_Url"));
    }

    /** The call icon asks, then dials the property company. */
    @Test
    public void callThePropertyCompany() {
        main.findViewById(R.id.iv_call).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog, the negative button is the one that goes on to dial.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent dial = nextStarted(main);
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880000", dial.getDataString());
    }

    /** The unread dot shows; the icons open the message centre and my houses. */
    @Test
    public void messageDotAndHeaderIcons() {
        // setUp does not wait for the unread dot, so it is awaited before the icons are tried.
        waitFor(() -> main.findViewById(R.id.tv_msg_spot).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_msg).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.iv_home).performClick();
        assertEquals(MineHouseActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Pulling down reloads the page: read messages take the unread dot away, the matters show once. */
    @Test
    public void pullToRefreshShowsTheReadMessages() {
        View dot = main.findViewById(R.id.tv_msg_spot);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The message centre is opened directly instead of through the home icon, so the main
        // screen keeps its current state.
        MessageActivity messages = AppDriver.open(MessageActivity.class, new Intent());
        for (String title : new String[]{"您的报修工单已受理", "您的订单已发货"}) { // no page: read and gone
            waitForText(messages, title);
            tap(messages.getWindow().getDecorView(), title);
            // Each title must leave the list before the next tap, so every tap lands on a list
            // that has already been redrawn.
            waitFor(() -> !AppDriver.text(messages).contains(title));
        }
        tap(messages.getWindow().getDecorView(), "6月10日停水通知");
        nextStarted(messages); // read, and its page opens
        // Reading messages alone leaves the home page as it was; only the refresh below clears the
        // dot.
        assertEquals(View.VISIBLE, dot.getVisibility());
        ViewGroup ticker = main.findViewById(R.id.recent_matter_view_flipper);
        // A one-element array, because the anonymous listener may only capture effectively final
        // locals yet must count.
        int[] pagesAdded = {0};
        // Counts only pages added from here on, so the pages built at login are not counted and
        // the refresh's pages can be told apart.
        ticker.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                pagesAdded[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // the pull's listener: under Robolectric's layout the pull header has no height, so a drag
        // never reaches the library's release point
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Calls the fragment's refresh handler directly, with the home scroll view as the pull
            // view, in place of a drag.
            if (f instanceof NewHomeFragment) ((NewHomeFragment) f).onRefresh((PullToRefreshBase) home);
        }
        // Three matters at two per page make two pages (3 / 2 rounded up). The dot going shows
        // that no unread messages remain.
        waitFor(() -> dot.getVisibility() == View.GONE && pagesAdded[0] == 2);
        // After the refresh, list_view holds three rows.
        assertEquals(3, ((AdapterView<?>) main.findViewById(R.id.list_view)).getCount());
        assertEquals(2, ticker.getChildCount()); // the three matters once, two to a page
    }

    /** The home page offers the newer version; 立即下载安装 downloads it and hands it to the installer. */
    @Test
    public void newVersionIsDownloadedAndInstalled() {
        // The dialog setUp waited for; it is still among the shown dialogs.
        AlertDialog update = updateOffer();
        assertEquals("优化了报修和缴费流程", shadowOf(update).getMessage().toString());
        // In this dialog, the install action sits on the negative button, as the label check
        // confirms.
        Button install = update.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("立即下载安装", install.getText().toString());
        install.performClick();
        Intent installer = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Only the file name is fixed; the folder the package lands in is not checked.
        assertTrue(installer.getDataString().endsWith("/brirador020.apk"));
    }

    /** 更多 opens 我愛我家; 到家服务 lists the first sort's kinds, which open their products. */
    @Test
    public void olderHomeAndHomeServices() {
        tap(home, "更多");
        Activity more = follow(main);
        // The class check shows that 更多 opened the older home rather than the service list.
        assertEquals(MoreBtnActivity.class, more.getClass());
        waitForText(more, "到家服务");
        tap(more.getWindow().getDecorView(), "到家服务");
        Activity sorts = follow(more);
        assertEquals(MoreActivity.class, sorts.getClass());
        waitForText(sorts, "零食");
        tap(sorts.getWindow().getDecorView(), "零食");
        Intent products = nextStarted(sorts);
        assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
        // A default of 0 makes a missing category extra fail instead of throwing.
        assertEquals(102, products.getIntExtra("Product_CategoryID", 0));
    }

    /** The home page's offer of the newer version, once shown. */
    private static AlertDialog updateOffer() {
        // Scans every dialog shown so far, not just the latest, since other dialogs can open after
        // the offer.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // contentEquals compares against the title as a CharSequence, which need not be a
            // String. A dialog with no such title is skipped.
            if (d instanceof AlertDialog && "发现新版本".contentEquals(shadowOf((AlertDialog) d).getTitle())) return (AlertDialog) d;
        }
        // null means not shown yet; setUp's waitFor keeps polling until this returns the dialog.
        return null;
    }

    /** Taps the text as the user does: the nearest view listening to clicks, or the item of its list or grid. */
    private static void tap(View root, String text) {
        // Waits first, since lists and grids fill after the screen opens.
        waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        // Climbs from the matched view toward the root until a view has a click listener, as a
        // user's touch would reach it.
        for (; !v.hasOnClickListeners(); v = (View) v.getParent()) {
            // Rows of a list or grid take item clicks rather than view clicks, so reaching an
            // AdapterView parent triggers the item click instead.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The adapter position of the row, and the item id at that position, are what the
                // list's item listener receives.
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                return;
            }
        }
        // Reached when the climb met a view with its own click listener before any list.
        v.performClick();
    }

    /** Clicks the view with this id in the item that shows this text. */
    private static void tapIn(View root, String text, int id) {
        // Unlike tap it does not wait, so the text must already be on screen.
        View v = find(root, text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
    }
}
