/*
 * Opens two screens that belong to other flavours, each with the intent its caller builds, against
 * the seeded stub server, and checks the rows they list and the result they return. setUp starts
 * the stub through AppDriver, which also points the app at it and counts background work; tearDown
 * waits for that work to end before stopping the server. Rows are read through each list's adapter
 * with names, and waitFor keeps polling while the screen's requests are still in flight.
 */
package cn.gallevel.bbfowner.activity;

import static cn.gallevel.bbfowner.jobs.AppDriver.open;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gallevel.bbfowner.activity.property.UrgencyActivity;
import cn.gallevel.bbfowner.activity.userinfo.LocationActivity;
import cn.gallevel.bbfowner.jobs.AppDriver;

/** Other flavours' screens (not on the ShengGao paths), opened as their callers open them, against the seed. */
@RunWith(RobolectricTestRunner.class)
public class OtherFlavourScreensTest {

    @Before
    public void setUp() throws Exception {
        // Also counts background work and redirects LocalStoreSingleton.ServerUrl to this port.
        AppDriver.startServer(18107);
    }

    @After
    public void tearDown() {
        // Waits for outstanding requests, stops the stub and restores the address.
        AppDriver.stopServer();
    }

    /** AKH: a repair's 紧急程度 lists the repair levels; the one tapped goes back to the repair form. */
    @Test
    public void urgencyPickerListsTheRepairLevels() {
        // The EXIT_TYPE value "W" is what the repair form passes.
        UrgencyActivity urgency = open(UrgencyActivity.class, new Intent().putExtra(UrgencyActivity.EXIT_TYPE, "W"));
        ListView levels = urgency.findViewById(R.id.list_view);
        // Polls until the adapter holds exactly these two levels, in this order.
        waitFor(() -> names(levels, R.id.tv_name).equals(Arrays.asList("一般", "紧急")));
        // Child 1 is the second drawn row; the tap goes to its ll_layout, which carries the click
        // handler.
        levels.getChildAt(1).findViewById(R.id.ll_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(urgency).getResultCode());
        assertEquals("紧急", shadowOf(urgency).getResultIntent().getStringExtra("SERVICE_NAME"));
        // The level is returned as a string, "2" for the second entry.
        assertEquals("2", shadowOf(urgency).getResultIntent().getStringExtra("SERVICE_LEVEL"));
    }

    /** HSH: 选择城市 lists the provinces after 热门城市; a province lists its cities. */
    @Test
    public void cityPickerListsTheProvincesAndTheirCities() {
        LocationActivity location = open(LocationActivity.class, new Intent());
        ListView provinces = location.findViewById(R.id.lv_type);
        ListView cities = location.findViewById(R.id.lv_detail);
        waitFor(() -> names(provinces, R.id.tv_type_name).equals(Arrays.asList("热门城市", "浙江省", "上海市")));
        // Position 2 is the third row, after the hot-city row and the first province.
        provinces.performItemClick(provinces.getChildAt(2), 2, provinces.getItemIdAtPosition(2));
        // The city list is refilled from the stub for the picked province.
        waitFor(() -> names(cities, R.id.tv_name).equals(Arrays.asList("上海市")));
    }

    /** The text of each row of the list (as drawn by its adapter). */
    private static List<String> names(ListView list, int id) {
        // Builds each row afresh with a null convert view, so rows that are not laid out on screen
        // count too.
        List<String> out = new ArrayList<>();
        // A list with no adapter yet gives an empty list, so waitFor keeps trying.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }
}
