/*
 * Every setter redraws at once, so images and state can be set in any order. show picks the image
 * from the current flag and bitmaps.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Toolbar button with a normal and a focused image; the focused one is shown while in focus
 * state (the normal one when no focused image is set). With touch disabled it lets touches pass
 * to its parent.
 */
public class UCImageView extends ImageView {
    private Bitmap normalSrc;
    private Bitmap focusSrc;
    /**
     * A flag of its own, separate from Android view focus; only setNormalState and setFocusState
     * change it.
     */
    private boolean focus;
    private boolean touchEnable = true;

    public UCImageView(Context context) {
        super(context);
    }

    public void setNormalSrc(Bitmap bitmap) {
        normalSrc = bitmap;
        show();
    }

    public void setFocusSrc(Bitmap bitmap) {
        focusSrc = bitmap;
        show();
    }

    public void setNormalState() {
        focus = false;
        show();
    }

    public void setFocusState() {
        focus = true;
        show();
    }

    public boolean isFocus() {
        return focus;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, returns false without calling the base handler, so no click fires and
        // the event is not consumed.
        return touchEnable && super.onTouchEvent(event);
    }

    private void show() {
        // With focus off and no normal image, the picture is cleared.
        setImageBitmap(focus && focusSrc != null ? focusSrc : normalSrc);
    }
}
