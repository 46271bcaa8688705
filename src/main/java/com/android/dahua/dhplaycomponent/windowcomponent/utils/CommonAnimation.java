/*
 * The slide itself runs in moveWindowWithListener. moveWindow either delegates to it with 200 ms
 * or places the window directly.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Slides a page window to a position. When the slide ends the window stays at the target
 * position (its x and y are set), then the caller's listener, if any, is told.
 */
public class CommonAnimation {
    private static final long DEFAULT_DURATION = 200;

    /**
     * @param animated false jumps to the target at once
     */
    public void moveWindow(FrameLayout window, int toX, int toY, boolean animated) {
        if (animated) {
            moveWindowWithListener(window, toX, toY, null, DEFAULT_DURATION);
        } else {
            window.clearAnimation();
            window.setX(toX);
            window.setY(toY);
        }
    }

    public void moveWindowWithListener(final FrameLayout window, final int toX, final int toY,
                                       final Animation.AnimationListener listener, long duration) {
        // The deltas are measured from the window's current position. A window at x 100 with toX
        // 300 slides 200 px right.
        TranslateAnimation animation = new TranslateAnimation(0, toX - window.getX(), 0, toY - window.getY());
        // A negative duration becomes 0.
        animation.setDuration(Math.max(duration, 0));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (listener != null) {
                    listener.onAnimationStart(a);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The animation moves only what is drawn, not the view's x and y. Clearing it and
                // setting x and y makes the target position real before the caller's listener
                // runs.
                window.clearAnimation();
                window.setX(toX);
                window.setY(toY);
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
                if (listener != null) {
                    listener.onAnimationRepeat(a);
                }
            }
        });
        window.startAnimation(animation);
    }
}
