/*
 * Keeps each view's last accepted tap time in one shared map and compares new taps against it.
 */
package cn.gallevel.bbfowner.util;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Guards against double taps.
 */
public class AntiShakeUtils {
    /**
     * Weak keys let a view that is no longer used be collected together with its entry; the map is
     * only touched inside the synchronized method.
     */
    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<View, Long>();

    /**
     * True when this view was last tapped less than intervalMillis ago (the tap should be
     * ignored); otherwise records the tap and returns false.
     */
    public static synchronized boolean isInvalidClick(View view, int intervalMillis) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICK.get(view);
        // Rejected taps are not recorded, so the window counts from the last accepted tap: with
        // 500 ms, taps at 1000, 1300 and 1600 ms give false, true, false, since 1600 - 1000 = 600.
        if (last != null && now - last < intervalMillis) {
            return true;
        }
        LAST_CLICK.put(view, now);
        return false;
    }
}
