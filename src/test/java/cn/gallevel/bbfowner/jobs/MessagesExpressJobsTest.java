/*
 * Checks the message centre, a rich-text notice and the parcel screens under Robolectric, against
 * the local server on PORT, logged in as the seed owner. setUp takes the points popup off the
 * started-activity queue, so a later nextStarted returns the intent the test's own tap caused.
 * Each test opens its screen directly with AppDriver.open and reads shown text through
 * AppDriver.text. For the parcel pager, page, rows, list and textOf build every row from the
 * adapter, so rows off screen are read too. tearDown logs out and stops the server.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.text;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitFor;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirador.sgwy.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gallevel.bbfowner.activity.activity.MessageActivity;
import cn.gallevel.bbfowner.activity.express.ExpressDetailActivity;
import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.UserNewsDetailActivity;
import cn.gallevel.bbfowner.activity.userinfo.loginPointPoPActivity;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

/** A8 messages and news, A9 express parcels: the seed owner's messages, notices and parcels. */
@RunWith(RobolectricTestRunner.class)
public class MessagesExpressJobsTest {
    private static final int PORT = 18102;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer(PORT);
        Activity main = AppDriver.login(AppDriver.OWNER_PHONE, AppDriver.PASSWORD);
        assertEquals(loginPointPoPActivity.class.getName(), nextStarted(main).getComponent().getClassName()); // first login of the day
    }

    @After
    public void tearDown() {
        LocalStoreSingleton.getInstance().logout(); // the singleton outlives the test: logged out again
        AppDriver.stopServer();
    }

    /** Unread tab; tapping a linked message opens its page and the message moves to the read tab. */
    @Test
    public void unreadMessageOpensItsPageAndBecomesRead() {
        MessageActivity messages = AppDriver.open(MessageActivity.class, new Intent());
        waitForText(messages, "6月10日停水通知");
        // The screen opens on the unread tab, which must not list an already read message.
        assertFalse(text(messages).contains("物业费账单已出"));

        // tapIn climbs from the title to the row holding ll_layout and clicks that.
        tapIn(messages.getWindow().getDecorView(), "6月10日停水通知", R.id.ll_layout);
        Intent page = nextStarted(messages);
        assertEquals(CommonWebView.class.getName(), page.getComponent().getClassName());
        // The URL doubles as the failure message, so a wrong page shows what was opened.
        assertTrue(page.getStringExtra("CommonWebView_Url"), page.getStringExtra("CommonWebView_Url")
                .startsWith("http://127.0.0.1:" + PORT + "/O2OH5/dist/index.html#/subPackages/newsDetail/index?NoticeID=1&NWExID="));

        TabLayout tabs = messages.findViewById(R.id.tab_layout);
        // Tab 1 is the read tab; clicking its view switches tabs as a user tap does.
        tabs.getTabAt(1).view.performClick();
        waitForText(messages, "物业费账单已出");
        // The notice tapped above now shows on the read tab, while a message never tapped stays
        // off it.
        assertTrue(text(messages).contains("6月10日停水通知"));
        assertFalse(text(messages).contains("您的报修工单已受理"));
    }

    /** A notice opened from a rule-1/7 entry shows its rich text. */
    @Test
    public void noticeShowsItsRichText() {
        // The detail is given a news id and a title, and that title is later expected on screen.
        Intent intent = new Intent().putExtra("News_NewsID", 2).putExtra("News_TitleID", "电梯年检");
        UserNewsDetailActivity notice = AppDriver.open(UserNewsDetailActivity.class, intent);
        WebView page = notice.findViewById(R.id.user_news_content_webview);
        // The body reaches the WebView through loadDataWithBaseURL, so the shadow's last loaded
        // data is checked. String.valueOf keeps a null before the load from throwing, so waitFor
        // keeps polling.
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadDataWithBaseURL().data).contains("1栋、2栋电梯6月15日年检"));
        assertTrue(text(notice).contains("电梯年检"));
    }

    /** Parcels by status: 未签收 first, 已签收 on the second tab. */
    @Test
    public void parcelsByStatusTab() {
        MyExpressActivity express = AppDriver.open(MyExpressActivity.class, new Intent());
        ViewPager pager = express.findViewById(R.id.viewpager);
        // Rows are read from page 0's adapter, so both unsigned parcels must be listed even if one
        // is off screen.
        waitFor(() -> rows(page(pager, 0)).contains("(SF1234567890) 顺丰速运") && rows(page(pager, 0)).contains("(ZT9876543210)"));
        // A signed parcel must not appear among the unsigned ones.
        assertFalse(rows(page(pager, 0)).contains("JD0000111122"));

        // yiqianshou is the second status button; clicking it moves the pager to page 1.
        express.findViewById(R.id.yiqianshou).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> rows(page(pager, 1)).contains("(JD0000111122) 京东物流"));
        assertTrue(rows(page(pager, 1)).contains("(SF5555666677) 顺丰速运"));
        // The unsigned parcel must not also appear on the signed tab.
        assertFalse(rows(page(pager, 1)).contains("SF1234567890"));
    }

    /** A parcel's detail: order number, recipient, arrival time, community, not yet collected. */
    @Test
    public void parcelDetail() {
        MyExpressActivity express = AppDriver.open(MyExpressActivity.class, new Intent());
        waitForText(express, "(SF1234567890)");
        // Clicks the row's layer view, found from the order number.
        tapIn(express.getWindow().getDecorView(), "(SF1234567890)", R.id.layer);

        Activity detail = AppDriver.follow(express);
        assertEquals(ExpressDetailActivity.class, detail.getClass());
        String shown = text(detail);
        // Each value only has to appear somewhere in the detail's text; the failure message gives
        // the missing value and all that was shown.
        for (String s : new String[]{"SF1234567890", "张三", "13800000001", "2024-06-07 09:00:00", "-阳光花园-"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The collected marker stays hidden for a parcel not yet collected.
        assertEquals(View.GONE, detail.findViewById(R.id.a_express_detail_view_yilingqu).getVisibility());
    }

    /** The pager's page at this position (pages lie side by side, one pager wide). */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Matches the child whose left edge is position times the pager width; e.g. with a
            // 480-pixel pager, page 1 starts at 480. Before the first layout the width is 0, so
            // null is returned and the waitFor callers retry.
            if (pager.getWidth() > 0 && child.getLeft() == position * pager.getWidth()) return child;
        }
        return null;
    }

    /** Every row of the first list under this view, as the list draws it (not only those on screen). */
    private static String rows(View v) {
        ListView list = list(v);
        StringBuilder s = new StringBuilder();
        // getView with no convertView builds a fresh row for every adapter position, including
        // those off screen. A null page or a page without a list gives an empty string.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) s.append(textOf(list.getAdapter().getView(i, null, list)));
        return s.toString();
    }

    /**
     * Depth-first; returns the first ListView found, or null when there is none, including for a
     * null view.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static String textOf(View v) {
        StringBuilder s = new StringBuilder();
        // A space follows each text, so a row's order number in parentheses and its courier name
        // join as "(number) courier", the form the parcel assertions look for.
        if (v instanceof TextView) s.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(textOf(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static TextView find(View v, String text) {
        // Hidden views and everything under them are skipped, so only visible text can match, and
        // only on exact equality.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the view with this id in the row that shows this text. */
    private static void tapIn(View root, String text, int id) {
        // Climbs from the matched text to the nearest ancestor holding the id, so the click stays
        // inside that row.
        View v = find(root, text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
    }
}
