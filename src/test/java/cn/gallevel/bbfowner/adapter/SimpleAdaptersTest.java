/*
 * Checks under Robolectric that the adapters fill their rows. Each test builds an adapter over
 * in-memory items and asks it for row views inside a real ListView or RecyclerView. It then checks
 * the shown texts, the reuse of a passed-in row and the position a click reports. The last two
 * tests do the same for the paid-bill and event list adapters with their own item types.
 */
package cn.gallevel.bbfowner.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.data.bean.B_Event;

import com.alipay.sdk.pay.demo.PropertyYijiaofeiListAdapter;
import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list and recycler adapters bind each row: through their convert callbacks, or from their own item types. */
@RunWith(RobolectricTestRunner.class)
public class SimpleAdaptersTest {
    /**
     * Robolectric's application, used by every adapter and view here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test starts with a fresh, mutable a, b, c
     * list.
     */
    private final List<String> data = new ArrayList<>(Arrays.asList("a", "b", "c"));

    /**
     * Rows inflated from simple_list_item_1 show their text in the view with id text1.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void listAdapterBindsRowsAndReusesTheirViews() {
        // Binding writes "position:item", so each text shows which slot filled it; position 0
        // gives "0:a".
        SimpleListAdapter<String> adapter = new SimpleListAdapter<String>(context, data, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, position + ":" + item);
            }
        };
        ListView parent = new ListView(context);
        View row = adapter.getView(0, null, parent);
        assertEquals("0:a", text(row));
        // Passing the row back as convertView must return that same view, rebound to "2:c".
        assertSame(row, adapter.getView(2, row, parent));
        assertEquals("2:c", text(row));

        // After the data is swapped, the count follows the new list and position 1 binds "1:y".
        adapter.notifyWithData(Arrays.asList("x", "y"));
        assertEquals(2, adapter.getCount());
        assertEquals("1:y", text(adapter.getView(1, null, parent)));
    }

    @Test
    public void recyclerAdapterBindsRowsAndReportsTheClickedRow() {
        SimpleRecyclerAdapter<String> adapter = new SimpleRecyclerAdapter<String>(context, data, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(cn.gallevel.bbfowner.adapter.recycler.ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, position + ":" + item);
            }
        };
        // A one-element array, because the lambda may only capture an effectively final variable.
        final int[] clicked = {-1};
        adapter.setOnItemClickListener((view, holder, position) -> clicked[0] = position);
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        // The exact 480 by 800 size lets layout place real children, and the three single-line
        // rows all fit. Child index therefore equals adapter position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);

        assertEquals(3, rv.getChildCount());
        assertEquals("1:b", text(rv.getChildAt(1)));
        // Tapping the third child must report position 2 to the listener.
        rv.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
    }

    @Test
    public void paidBillRowShowsItsBill() {
        ShouldPayE3 bill = new ShouldPayE3();
        bill.ChargeItemName = "物业费";
        bill.BillDate = "2024-05";
        // The price row is expected to show this amount with a ￥ prefix.
        bill.BillAmount = "120.00";
        View row = new PropertyYijiaofeiListAdapter(context, Collections.singletonList(bill), null, null)
                .getView(0, null, new ListView(context));
        assertEquals("物业费", ((TextView) row.findViewById(R.id.list_item_yijiaofei_tv_type)).getText().toString());
        assertEquals("2024-05", ((TextView) row.findViewById(R.id.list_item_yijiaofei_tv_date)).getText().toString());
        assertEquals("￥120.00", ((TextView) row.findViewById(R.id.list_item_yijiaofei_tv_price)).getText().toString());
    }

    @Test
    public void eventRowOffersNoJoinOnceTheEventHasEnded() {
        B_Event ended = new B_Event();
        ended.Title = "读书会";
        // Pic is empty and both join times lie in the past, so the row must show the ended state.
        ended.Pic = "";
        ended.Price = BigDecimal.ZERO;
        ended.OriginalPrice = BigDecimal.ZERO;
        ended.JoinBeginTime = "2020-01-01 00:00:00";
        ended.JoinEndTime = "2020-01-02 00:00:00";
        AishenghuoEventAdapter adapter = new AishenghuoEventAdapter(context, Collections.singletonList(ended), ImageLoader.getInstance(), null);
        View button = adapter.getView(0, null, new ListView(context)).findViewById(R.id.activity_status_btn);
        assertEquals("已结束", ((TextView) button).getText().toString());
        assertFalse(button.isClickable()); // a tap reaches the join listener only on a clickable button
    }
}
