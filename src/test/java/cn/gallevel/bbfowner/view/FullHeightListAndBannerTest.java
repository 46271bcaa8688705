/*
 * Robolectric checks of two views on a plain activity. The list test measures one adapter row,
 * then the whole list with an unbounded height, and expects the list to be tall enough for every
 * row, so that layout creates all twenty children. The banner test gives BGABanner three pages and
 * an auto-play interval. It then advances the main looper's clock in 2000 ms steps to see the
 * banner page forward, wrap to the first page and report clicks only for pages without their own
 * listener.
 */
package cn.gallevel.bbfowner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullHeightListAndBannerTest {
    /**
     * Built per test instance, so each test gets a fresh, resumed activity to host its views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fullHeightListMeasuresAndLaysOutEveryRow() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            rows.add("row " + i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        MyListView list = new FullSizeListView(activity);
        list.setAdapter(adapter);
        View row = adapter.getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A zero row height would let the total below pass without proving anything.
        assertTrue(row.getMeasuredHeight() > 0);

        // Inside a ScrollView a list is measured without a height limit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = list.getMeasuredHeight();
        // Twenty rows need nineteen dividers between them; with 48-pixel rows, a 1-pixel divider
        // and no padding the list must measure 960 + 19 = 979.
        assertEquals(list.getPaddingTop() + list.getPaddingBottom()
                + 20 * row.getMeasuredHeight() + 19 * list.getDividerHeight(), height);

        list.layout(0, 0, 480, height);
        // Laid out at its full measured height, the list has room for, and so attaches, all twenty
        // rows rather than only a screenful.
        assertEquals(20, list.getChildCount());
    }

    @Test
    public void bannerPagesByItselfAndReportsTheClickedPage() {
        BGABanner banner = new BGABanner(activity);
        activity.setContentView(banner);
        // Runs what setContentView posted, so the banner is attached before its pages are set.
        shadowOf(Looper.getMainLooper()).idle();

        List<View> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new View(activity));
        }
        final boolean[] ownClick = {false};
        pages.get(2).setOnClickListener(v -> ownClick[0] = true);
        final List<Integer> reported = new ArrayList<>();
        // The listener is given the clicked page's index, which reported collects.
        banner.setViewPagerViews(pages, activity, reported::add);
        banner.setAutoPlayInterval(2000);
        // Relies on the ViewPager being the banner's first child.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());

        // Moving the clock by exactly one interval lets the auto-play step run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, pager.getCurrentItem());
        pages.get(pager.getCurrentItem()).performClick();
        assertEquals(List.of(1), reported);

        // A page with its own click listener keeps it and is not reported again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2, pager.getCurrentItem());
        pages.get(2).performClick();
        assertTrue(ownClick[0]);
        assertEquals(List.of(1), reported);

        // After the last page it starts again from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, pager.getCurrentItem());
    }
}
