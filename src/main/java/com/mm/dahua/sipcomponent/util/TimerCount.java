/*
 * Wraps CountDownTimer and forwards each tick and the finish to one listener set at construction;
 * a null listener lets the timer run silently. For example, new TimerCount(30000, 1000, l) calls
 * l.onTick about once a second with the time left and l.onFinish after 30 s.
 */
package com.mm.dahua.sipcomponent.util;

import android.os.CountDownTimer;

/**
 * Count-down of a call's waiting or talking time: ticks every interval milliseconds until total
 * milliseconds have passed, then finishes. start() restarts it from the full time.
 */
public class TimerCount extends CountDownTimer {

    public interface OnTickTimerListener {
        /** millisUntilFinished: time left. */
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final OnTickTimerListener listener;

    /**
     * The int arguments widen to the long milliseconds that CountDownTimer takes, which caps a
     * timer at Integer.MAX_VALUE ms.
     */
    public TimerCount(int totalMillis, int intervalMillis, OnTickTimerListener listener) {
        super(totalMillis, intervalMillis);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
