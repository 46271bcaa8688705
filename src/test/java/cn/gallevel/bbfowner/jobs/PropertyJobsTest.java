/*
 * Runs the repair, complaint, praise and work-order screens under Robolectric against a local
 * server. setUp starts that server and logs in as the owner. AppDriver's open, follow,
 * nextStarted, waitFor and userTaps drive each screen, and the tests check texts, dialogs and
 * launched intents. Constants.PROPERTY_IS_REFRESH is a static shared across tests, so it is saved
 * before each test and restored after. Screens open either directly by intent (orders, open) or
 * the way a user reaches them (myOrders).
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirador.sgwy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.property.PropertyActivity;
import cn.gallevel.bbfowner.activity.property.PropertyAddNewActivity;
import cn.gallevel.bbfowner.activity.property.PropertyNewListActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.view.popup.PhotoShowViewActivity;

/** Repair reports, complaints and praise, work orders, as the user does them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp") // the placeholder layouts have no scrolling: all of a screen in view
public class PropertyJobsTest {
    /**
     * The history page URL expected in the complaint test is built from this port.
     */
    private static final int PORT = 18103;
    /**
     * The value of the static refresh flag before the test, restored in tearDown.
     */
    private boolean refresh;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        refresh = Constants.PROPERTY_IS_REFRESH;
        AppDriver.startServer(PORT);
        // Consumes the launch of the points popup, so later nextStarted calls on main see the
        // test's own launches.
        nextStarted(main = AppDriver.login(AppDriver.OWNER_PHONE, AppDriver.PASSWORD)); // home, and its points popup
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
        Constants.PROPERTY_IS_REFRESH = refresh;
    }

    /** 我的 → a work-order menu entry opens the list on the tab the entry names. */
    private static Activity orders(String tab) {
        // Skips 我的: the extra alone names the tab the list opens on.
        return open(PropertyNewListActivity.class, new Intent().putExtra("property_handle_type", tab));
    }

    /** The user on 我的 taps a work-order entry (待接单, 处理中, 待评价, 报事工单): the list on the tab it names. */
    private Activity myOrders(String entry) {
        // The same path a user takes: the 我的 tab, then the entry, then the launched list screen.
        userTaps(main.findViewById(R.id.bottombar), "我的");
        userTaps(main.findViewById(R.id.content_frame_pager), entry);
        return follow(main);
    }

    /**
     * Row index maps to child index + 1 of the refreshable list. The method waits until that child
     * exists.
     */
    private static View row(Activity list, int index) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView();
        waitFor(() -> lv.getChildCount() > index + 1);
        return lv.getChildAt(index + 1);
    }

    private static View item(RecyclerView rv, int index) {
        // Runs pending work on the main looper so a changed RecyclerView has laid out its children
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle(); // the layout pass after a change
        waitFor(() -> rv.getChildCount() > index);
        return rv.getChildAt(index);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void reportARepairWithPhotoAndVisitTimeThenSeeItPending() throws Exception {
        // 全部 lists every order. The add button opens the report form.
        Activity list = orders("全部");
        list.findViewById(R.id.tv_add).performClick();
        Activity form = follow(list);
        // The form is only filled once the house address has loaded.
        waitForText(form, "1栋1单元101室");
        ((TextView) form.findViewById(R.id.et_txt)).setText("客厅插座没电");

        File photo = new File(form.getCacheDir(), "socket.png"); // the one the gallery hands back
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        GridView photos = form.findViewById(R.id.gvPhotos);
        // With the grid empty, cell 0 is the add cell. Dialog row 1 is the album choice, and the
        // result hands back the file uri to copy.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The copied photo now occupies cell 0, so the add cell has moved to position 1.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        shadowOf((AlertDialog) dialog()).clickOnItem(0); // 拍照: the camera gets a uri it may write
        assertEquals("content", ((Uri) nextStarted(form).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        form.findViewById(R.id.ll_time).performClick();
        Dialog time = dialog();
        // Date row 1 and time row 2 are expected to give a time label ending in " 09:00-10:00".
        item(time.findViewById(R.id.recycler_view_date), 1).findViewById(R.id.tv_name).performClick(); // tomorrow
        item(time.findViewById(R.id.recycler_view_time), 2).performClick();
        time.findViewById(R.id.tv_ok).performClick();
        assertTrue(((TextView) form.findViewById(R.id.tv_time)).getText().toString().endsWith(" 09:00-10:00"));

        // Submitting leads to the result screen, and its finish button to the pending list. There
        // the new order's row shows an image because a photo was attached.
        form.findViewById(R.id.tv_submit).performClick();
        Activity result = follow(form);
        assertTrue(text(result).contains("提交成功"));
        result.findViewById(R.id.property_result_content_finish_btn).performClick();
        Activity pending = follow(result);
        waitForText(pending, "客厅插座没电");
        assertEquals(View.VISIBLE, row(pending, 0).findViewById(R.id.iv_img).getVisibility());
    }

    @Test
    public void complainThenTheHistoryPageAndTheServiceCall() {
        // Opened as the home grid would open it, with the praise type and house id in the intent.
        Activity form = open(PropertyAddNewActivity.class, // home grid 表扬物业 (TCode PRAISE)
                new Intent().putExtra("extra_title", "PRAISE").putExtra("extra_house_id", 1101L));
        waitForText(form, "1栋1单元101室");
        // Choosing the first type turns the form into a complaint form, which hides the visit-time
        // row.
        item(form.findViewById(R.id.recycler_view), 0).performClick(); // 投诉
        assertTrue(text(form).contains("新增投诉"));
        assertEquals(View.GONE, form.findViewById(R.id.ll_time).getVisibility());
        ((TextView) form.findViewById(R.id.et_txt)).setText("楼下夜里施工太吵");
        form.findViewById(R.id.tv_submit).performClick();
        Activity result = follow(form);
        assertTrue(text(result).contains("提交成功"));

        result.findViewById(R.id.property_result_content_finish_btn).performClick();
        // After a complaint, finish opens the history web page on the local server for owner 1.
        Intent history = nextStarted(result);
        assertEquals(CommonWebView.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getStringExtra("CommonWebView_Url").startsWith(
                "http://127.0.0.1:" + PORT + "/O2OH5/dist/index.html#/pages/adviceList/index?OwnerID=1&"));

        result.findViewById(R.id.property_result_content_phonenum).performClick();
        AlertDialog call = (AlertDialog) dialog();
        assertEquals("您将要拨打: 0571-88880001", shadowOf(call).getTitle().toString());
        // In this dialog the negative button is the one that places the call, as the ACTION_CALL
        // intent that follows shows.
        call.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent dial = nextStarted(result);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
    }

    @Test
    public void deleteAPendingOrderThenSwitchTab() {
        Activity list = orders("待处理"); // 我的 → 待接单
        waitForText(list, "卫生间灯不亮");
        row(list, 0).findViewById(R.id.ll_del).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);

        // Tab item 2 is 处理中. The deleted order must not show on it.
        item(list.findViewById(R.id.recycler_view), 2).performClick(); // 处理中
        waitForText(list, "厨房水管漏水");
        assertFalse(text(list).contains("卫生间灯不亮"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void openAnOrderInProgressWithStepsPhotoAndCall() {
        // CALL_PHONE is granted before the detail screen's call button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity list = myOrders("处理中");
        userTaps(list.getWindow().getDecorView(), "厨房水管漏水");
        Activity detail = follow(list);
        waitForText(detail, "已派单");
        assertTrue(text(detail).contains("WY20240002"));
        // Evaluation is only offered once an order is done.
        assertFalse(detail.findViewById(R.id.btn_submit).isShown()); // no evaluation before the order is done

        GridView photos = detail.findViewById(R.id.grid_view); // the order's photos, above the steps'
        waitFor(() -> photos.getChildCount() > 0);
        userTaps(photos.getChildAt(0).findViewById(R.id.iv_img));
        Intent show = nextStarted(detail);
        assertEquals(PhotoShowViewActivity.class.getName(), show.getComponent().getClassName());
        // The photo viewer gets the order's photo URLs, the first one ending in the ticket image
        // path.
        assertTrue(show.getStringArrayListExtra(PhotoShowViewActivity.PHOTO_INFO).get(0).endsWith("/files/ticket-2.png"));

        userTaps(detail.findViewById(R.id.ll_call));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("tel:0571-88880001", nextStarted(detail).getDataString());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void evaluateAFinishedOrder() {
        // The 待评价 entry opens the list on its 已完成 tab.
        Activity list = myOrders("待评价"); // the list on 已完成
        waitForText(list, "门锁松动");
        userTaps(row(list, 0).findViewById(R.id.ll_comment));
        Activity detail = follow(list);
        waitForText(detail, "门锁松动");
        // Recycler item 1 is the 赞 rating. Submitting leads to the 已评价 list, where the order shows
        // that rating and the comment.
        userTaps(item(detail.findViewById(R.id.recycler_view), 1)); // 赞
        ((TextView) detail.findViewById(R.id.et_txt)).setText("师傅很快修好了");
        userTaps(detail.findViewById(R.id.btn_submit));

        Activity rated = follow(detail); // the list on 已评价
        userTaps(rated.getWindow().getDecorView(), "门锁松动");
        Activity done = follow(rated);
        waitForText(done, "师傅很快修好了");
        assertEquals("赞", ((TextView) done.findViewById(R.id.tv_result_complete)).getText().toString());
    }

    @Test
    public void olderServiceListAddAPraiseThenOpenIt() {
        // The older service list, opened with the title the home grid passes.
        Intent services = new Intent().putExtra("tran_activity_title", "服务单"); // home grid 我要服务
        Activity list = open(PropertyActivity.class, services);
        waitForText(list, "保安大叔帮忙搬东西");
        list.findViewById(R.id.titleRegister).performClick(); // 新增
        Activity form = follow(list);
        waitForText(form, "1栋1单元101室");
        ((TextView) form.findViewById(R.id.property_add_content_edit)).setText("门卫帮忙收了快递");
        form.findViewById(R.id.titleRegister).performClick(); // 提交
        assertTrue(text(follow(form)).contains("提交成功"));

        // Reopening reloads the list from the server, so it must now contain the new praise.
        Activity again = open(PropertyActivity.class, services);
        waitForText(again, "门卫帮忙收了快递");
        ListView rows = ((PullToRefreshListView) again.findViewById(R.id.property_order_list)).getRefreshableView();
        // Child 1 is the first data row, as with the row helper.
        rows.getChildAt(1).findViewById(R.id.property_item_info_lay).performClick();
        Activity detail = follow(again);
        assertEquals("服务单详情", detail.getIntent().getStringExtra("tran_activity_title"));
        waitForText(detail, "门卫帮忙收了快递");
    }
}
