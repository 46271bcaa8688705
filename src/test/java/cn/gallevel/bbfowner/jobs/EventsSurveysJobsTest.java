/*
 * Exercises community events and questionnaires as the seeded owner, reusing DoorJobsTest's
 * text-based helpers to find lists, rows and tap areas. Event lists live in ViewPager fragments
 * and load asynchronously, so every check polls with waitFor and re-reads the current page through
 * shown(). myEventsAndCancellingASignUp expects 社区义诊 to be missing from my events. That holds only
 * if the sign-up made in signUpForAnEventFromTheList does not carry over between the per-test
 * servers.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.follow;
import static cn.gallevel.bbfowner.jobs.AppDriver.nextStarted;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.click;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.clickItem;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.clickText;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.find;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.home;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.rows;
import static cn.gallevel.bbfowner.jobs.DoorJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brirador.sgwy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.activity.activity.CommunityEventActivity;
import cn.gallevel.bbfowner.activity.activity.EventDetailsActivity;
import cn.gallevel.bbfowner.activity.activity.MyEventActivity;
import cn.gallevel.bbfowner.activity.activity.RegistrationActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.survey.QuestionnaireSurveyActivity;

/** A6 community events and A7 questionnaires, from the home page of the seed owner. */
@RunWith(RobolectricTestRunner.class)
public class EventsSurveysJobsTest {
    private static final int PORT = 18104;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer(PORT);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** The home page's activity card opens the activity's sign-up page. */
    @Test
    public void activityCardOpensItsSignUpPage() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "夏季纳凉晚会");
        // Climbing from the title to the lowest ancestor holding a listening rl_layout taps this
        // card's own area.
        clickText(main, "夏季纳凉晚会", R.id.rl_layout);
        Intent web = nextStarted(main);
        assertEquals(CommonWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("活动报名", web.getStringExtra("CommonWebView_Title"));
        String url = web.getStringExtra("CommonWebView_Url");
        assertTrue(url, url.contains("subPackages/offlineActivity/index") && url.contains("activityId=1"));
    }

    /** 社区活动 lists the events by tab; one under way is opened and signed up for, and my events then list it. */
    @Test
    public void signUpForAnEventFromTheList() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "社区活动");
        clickItem(main, R.id.grid_view_1, "社区活动");
        Activity events = follow(main);
        assertEquals(CommunityEventActivity.class, events.getClass());
        // Each tab shows one status; each check pairs an event that must appear with 社区义诊, which
        // must not.
        tab(events, "即将开始").performClick();
        // A newly selected tab's list fills in later, so its rows are polled first; otherwise the
        // negative check below could pass on an empty list.
        AppDriver.waitFor(() -> rows(shown(events)).contains("中秋游园会"));
        assertFalse(rows(shown(events)).contains("社区义诊"));
        tab(events, "已结束").performClick();
        AppDriver.waitFor(() -> rows(shown(events)).contains("元宵猜灯谜"));
        assertFalse(rows(shown(events)).contains("社区义诊"));
        tab(events, "进行中").performClick();
        AppDriver.waitFor(() -> rows(shown(events)).contains("社区义诊"));
        assertFalse(rows(shown(events)).contains("元宵猜灯谜") || rows(shown(events)).contains("中秋游园会"));
        clickItem(shown(events), "社区义诊");
        Activity details = follow(events);
        assertEquals(EventDetailsActivity.class, details.getClass());
        // Waiting for the button text makes sure the details have loaded before the view with id
        // vertify is tapped.
        waitForText(details, "立即参加");
        details.findViewById(R.id.vertify).performClick();
        Activity form = follow(details);
        assertEquals(RegistrationActivity.class, form.getClass());
        waitForText(form, "社区义诊");
        assertEquals(AppDriver.OWNER_PHONE, ((EditText) form.findViewById(R.id.phoneNO)).getText().toString());
        ((EditText) form.findViewById(R.id.remark)).setText("1人");
        // On the form the same id vertify submits it; the app then toasts and moves on to my
        // events.
        form.findViewById(R.id.vertify).performClick();
        Activity mine = follow(form);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyEventActivity.class, mine.getClass());
        // The new sign-up joins the seed's earlier one, 端午包粽子, while 亲子绘画课 stays out of the list.
        AppDriver.waitFor(() -> rows(list(mine, R.id.activity_lv)).contains("社区义诊"));
        assertTrue(rows(list(mine, R.id.activity_lv)).contains("端午包粽子"));
        assertFalse(rows(list(mine, R.id.activity_lv)).contains("亲子绘画课"));
    }

    /** 我的活动 lists my sign-ups; a signed-up event's detail offers cancelling, which reopens sign-up. */
    @Test
    public void myEventsAndCancellingASignUp() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "社区活动");
        clickItem(main, R.id.grid_view_1, "社区活动");
        Activity events = follow(main);
        // With no area id, clickText taps the nearest listening view at or above the text.
        clickText(events, "我的活动");
        Activity mine = follow(events);
        assertEquals(MyEventActivity.class, mine.getClass());
        AppDriver.waitFor(() -> rows(list(mine, R.id.activity_lv)).contains("端午包粽子"));
        assertFalse(rows(list(mine, R.id.activity_lv)).contains("社区义诊"));
        clickItem(list(mine, R.id.activity_lv), "端午包粽子");
        Activity details = follow(mine);
        // 已报名 shows the seed's existing sign-up, and in that state the cancel button is offered.
        waitForText(details, "已报名");
        details.findViewById(R.id.cancel).performClick();
        waitForText(details, "立即参加");
    }

    /** 问卷调查 in 更多服务 checks the certified house, then lists the community's questionnaires. */
    @Test
    public void questionnairesOfMyHouse() {
        Activity main = home(AppDriver.OWNER_PHONE);
        waitForText(main, "更多服务");
        clickItem(main, R.id.grid_view_1, "更多服务");
        Activity all = follow(main);
        waitForText(all, "问卷调查");
        clickItem(all, R.id.grid_view, "问卷调查");
        Activity surveys = follow(all);
        assertEquals(QuestionnaireSurveyActivity.class, surveys.getClass());
        ListView list = surveys.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> list.getCount() == 2);
        // A row reads as title, status with its arrow, and date range, each followed by a space,
        // as texts() joins them.
        assertTrue(rows(list), rows(list).contains("2024年物业服务满意度调查 进行中> 2024-06-01~2030-06-30"));
        assertTrue(rows(list), rows(list).contains("停车管理意见征集 已结束> 2024-03-01~2024-03-31"));
    }

    /** A questionnaire is answered (single, multiple choice and text) and submitted; opened again it is read-only. */
    @Test
    public void answerAndSubmitAQuestionnaire() {
        // The login is still needed; the list is then opened directly for house 1101 instead of
        // through 更多服务.
        home(AppDriver.OWNER_PHONE);
        Activity surveys = AppDriver.open(QuestionnaireSurveyActivity.class, new Intent().putExtra("HOUSE_ID", "1101"));
        ListView list = surveys.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> list.getCount() == 2);
        clickItem(list, "满意度调查");
        Activity detail = follow(surveys);
        waitForText(detail, "您对保洁服务是否满意");
        ListView questions = detail.findViewById(R.id.list_view);
        // find() accepts only shown views, so each question's row is scrolled into view before its
        // option is tapped.
        scrollTo(questions, 0);
        clickText(detail, "满意");
        scrollTo(questions, 1);
        clickText(detail, "家政");
        // The input is taken from the returned row, so the third question's field is filled and
        // not another et_input in the list.
        EditText suggestion = scrollTo(questions, 2).findViewById(R.id.et_input);
        suggestion.requestFocus();
        suggestion.setText("增加充电桩");
        clickText(detail, "提交");
        // Submitting asks for confirmation; click() idles after 确定 so the answers are sent.
        click(ShadowAlertDialog.getLatestAlertDialog(), "确定");
        // The screen finishes once submitting is done, and only then is the toast read.
        AppDriver.waitFor(detail::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // A second visit loads the submitted answers: no submit button, the chosen option checked,
        // the text kept.
        Activity again = AppDriver.open(QuestionnaireSurveyActivity.class, new Intent().putExtra("HOUSE_ID", "1101"));
        AppDriver.waitFor(() -> ((ListView) again.findViewById(R.id.list_view)).getCount() == 2);
        clickItem((ListView) again.findViewById(R.id.list_view), "满意度调查");
        Activity answered = follow(again);
        waitForText(answered, "您对保洁服务是否满意");
        assertFalse(answered.findViewById(R.id.tv_submit).isShown());
        assertTrue(((RadioButton) find(answered, "家政")).isChecked());
        assertFalse(((RadioButton) find(answered, "快递代收")).isChecked());
        View text = scrollTo((ListView) answered.findViewById(R.id.list_view), 2);
        assertEquals("增加充电桩", ((EditText) text.findViewById(R.id.et_input)).getText().toString());
    }

    /** Scrolls the list's row at this position to the top, as the user would; returns the row. */
    private static View scrollTo(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt returns null when the row is not laid out, for example a position past the
        // end of the list.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The event list of the tab on show. */
    private static ListView shown(Activity events) {
        ViewPager pager = events.findViewById(R.id.viewpager);
        // For the current position, instantiateItem hands back the fragment the pager already
        // holds, and that fragment's view must exist before it is searched.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()); // the page already made
        // Each call reads whichever tab is current, so callers call it again after switching tabs.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.list)).getRefreshableView();
    }
}
