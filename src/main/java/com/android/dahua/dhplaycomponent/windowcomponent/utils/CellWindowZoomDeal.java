/*
 * Keeps one pinch state between calls. dealZoomMode is fed every touch event of a cell and
 * forwards begin, per-move scale and end to that cell.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.listener.ICellWinow;

/**
 * Two-finger pinch on a cell: the second finger down begins a zoom, moving reports the scale
 * since the last move (above 1 spreading, below 1 closing), and lifting a finger ends it with the
 * net direction: 1 zoomed in, 2 zoomed out, 0 no net change.
 */
public class CellWindowZoomDeal {
    static final int ZOOM_NONE = 0;
    static final int ZOOM_IN = 1;
    static final int ZOOM_OUT = 2;

    private final ICellWinow mCell;
    private boolean mZooming;
    private float mLastSpan;
    /**
     * The product of all reported scales since the pinch began; it is reset to 1 at each begin.
     */
    private float mTotalScale = 1.0f;

    public CellWindowZoomDeal(ICellWinow cell) {
        mCell = cell;
    }

    /**
     * @return true while a pinch is in progress (from the second finger down)
     */
    public boolean dealZoomMode(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch, and a third finger does not restart it.
                if (event.getPointerCount() == 2) {
                    mZooming = true;
                    mLastSpan = span(event);
                    mTotalScale = 1.0f;
                    mCell.onZoomBegin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mZooming && event.getPointerCount() >= 2) {
                    float span = span(event);
                    // Fingers on the same spot give a zero span, which would divide by zero. Such
                    // a move is not reported, but its span is still stored.
                    if (mLastSpan > 0 && span > 0) {
                        float scale = span / mLastSpan;
                        mTotalScale *= scale;
                        mCell.onDoingZoom(scale);
                    }
                    mLastSpan = span;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the pinch, and this last event still returns true.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    // Spans 100, 150 and 120 give scales 1.5 and 0.8, a product of 1.2, so the
                    // result is ZOOM_IN.
                    int direction = mTotalScale > 1.0f ? ZOOM_IN : (mTotalScale < 1.0f ? ZOOM_OUT : ZOOM_NONE);
                    mCell.onZoomEnd(direction);
                    return true;
                }
                break;
            default:
                break;
        }
        return mZooming;
    }

    private static float span(MotionEvent event) {
        // Only the first two pointers are measured.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
