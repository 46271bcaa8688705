/*
 * Tracks progress in matched, the number of leading views tapped correctly, and in lastClickTime.
 * One shared listener feeds every tap into onViewClick, which resets, advances or restarts the
 * count and runs the action once the whole sequence is matched.
 */
package cn.gallevel.bbfowner.util;

import android.view.View;

/**
 * A hidden tap code: the given views tapped in the given order, each tap within
 * MAX_GAP_MILLIS of the one before, run the action. A wrong or late tap starts over.
 */
public class ContinuousClickUtils {
    private static final long MAX_GAP_MILLIS = 1500;

    private final View[] sequence;
    private final Runnable action;
    private int matched = 0;
    private long lastClickTime = 0;

    public ContinuousClickUtils(View[] sequence, Runnable action) {
        this.sequence = sequence;
        this.action = action;
    }

    /** Sets the counting click listener on every view of the sequence. */
    public void setDefaultListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        // setOnClickListener replaces any listener these views had; null entries get no listener
        // but still count as steps of the sequence.
        for (View view : sequence) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    private void onViewClick(View v) {
        long now = System.currentTimeMillis();
        // The gap is checked before the tap is compared, so a correct tap that comes more than 1.5
        // s late is weighed as the start of a new attempt.
        if (matched > 0 && now - lastClickTime > MAX_GAP_MILLIS) {
            matched = 0;
        }
        lastClickTime = now;
        // With the sequence A, B, C, taps A, B, B give 1, 2, then 0, while A, B, A give 1, 2, then
        // 1, because A can begin again.
        if (sequence[matched] != v) {
            // The wrong view may still be the first of a new attempt.
            matched = sequence[0] == v ? 1 : 0;
        } else {
            matched++;
        }
        if (matched == sequence.length) {
            // The count resets before the action runs, so any tap after it begins a fresh attempt.
            matched = 0;
            action.run();
        }
    }
}
