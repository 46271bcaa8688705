/*
 * Static helper: a null page window is ignored, and x is an int pixel position applied through
 * View.setX without a new layout pass.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.widget.FrameLayout;

/**
 * Positions the page window while it is dragged between pages.
 */
public class WindowMoveHelper {

    public static void setWinPostionWithX(FrameLayout pageWindow, int x) {
        if (pageWindow != null) {
            pageWindow.setX(x);
        }
    }
}
