/*
 * An overlay container whose only added behaviour is scaling its direct children together.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the app's overlay views on a play cell. When the cell is zoomed the overlay's children
 * are scaled with it; a subclass may lay them out its own way instead.
 */
public class CustomBaseView extends FrameLayout {

    public CustomBaseView(Context context) {
        super(context);
    }

    /**
     * Scales each direct child about its own pivot, by default its centre, and leaves layout sizes
     * unchanged. For example, 2 and 2 double what is drawn.
     */
    public void doScaleChildView(float scaleX, float scaleY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scaleX);
            child.setScaleY(scaleY);
        }
    }
}
