/*
 * onTouch feeds every event to the pinch detector and, unless a pinch is running, also to the
 * gesture detector. The inner callbacks raise the listener events and set the slip, long-press and
 * zoom flags. onTouch clears the first two on finger up or cancel and sends the matching end
 * events. Each event reports the index the play window holds at that moment.
 */
package com.lorreno.opensdk.media;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lorreno.opensdk.LCOpenSDK_EventListener;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.lorreno.opensdk.LCOpenSDK_EventListener.ZoomType;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;

/**
 * Turns touches on a play window into the window events of LCOpenSDK_EventListener: tap, double
 * tap, slip (begin, moving, end), long press (begin, end) and pinch zoom (begin, rate, end),
 * each with the window's index. Slip and long-press directions are taken from the finger's
 * movement, respectively its place relative to the window centre.
 */
public class GestureListener implements View.OnTouchListener {
    private final LCOpenSDK_EventListener mListener;
    private final LCOpenSDK_PlayWindow mPlayWindow;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private boolean mSlipping;
    private boolean mLongPressing;
    private boolean mZooming;
    private float mZoomRate = 1.0f;
    private Direction mSlipDirection;

    public GestureListener(LCOpenSDK_EventListener listener, LCOpenSDK_PlayWindow playWindow) {
        mListener = listener;
        mPlayWindow = playWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener no event is consumed, so the view's other touch handling still runs.
        if (mListener == null) {
            return false;
        }
        // Built on the first touch because they need the view's context; they stay bound to that
        // first view, whose size long presses are measured against.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(v.getContext(), new Gestures(v));
            mScaleDetector = new ScaleGestureDetector(v.getContext(), new Scales());
        }
        // Fed before the gesture detector, so a pinch that starts on this event already sets
        // mZooming and its finger moves are not read as a slip.
        mScaleDetector.onTouchEvent(event);
        if (!mZooming) {
            mGestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mSlipping) {
                mSlipping = false;
                mListener.onSlipEnd(index(), mSlipDirection, event.getX(), event.getY());
            }
            if (mLongPressing) {
                mLongPressing = false;
                mListener.onWindowLongPressEnd(index());
            }
        }
        // Returning true claims the whole touch sequence, so the view keeps receiving the moves
        // and the final up.
        return true;
    }

    private int index() {
        return mPlayWindow.getIndex();
    }

    static Direction direction(float dx, float dy) {
        // Screen y grows downward, so dy is negated to make upward positive. atan2 gives -180 to
        // 180 degrees, which are shifted to 0 to 360 and split into eight 45-degree sectors
        // centred on the axes. Examples: dx 10 and dy -10 give 45, Right_up; dx -5 and dy 5 give
        // -135, so 225, Left_down; no movement gives Right.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        if (angle < 22.5 || angle >= 337.5) {
            return Direction.Right;
        } else if (angle < 67.5) {
            return Direction.Right_up;
        } else if (angle < 112.5) {
            return Direction.Up;
        } else if (angle < 157.5) {
            return Direction.Left_up;
        } else if (angle < 202.5) {
            return Direction.Left;
        } else if (angle < 247.5) {
            return Direction.Left_down;
        } else if (angle < 292.5) {
            return Direction.Down;
        }
        return Direction.Right_down;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        private final View mView;

        Gestures(View view) {
            mView = view;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mListener.onControlClick(index(), e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mListener.onWindowDBClick(index(), e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mLongPressing = true;
            // Measured from the view centre: in a 200 by 100 view, a press at (190, 50) gives dx
            // 90 and dy 0, so Right.
            Direction direction = direction(e.getX() - mView.getWidth() / 2f, e.getY() - mView.getHeight() / 2f);
            mListener.onWindowLongPressBegin(index(), direction, e.getX(), e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent start, MotionEvent now, float distanceX, float distanceY) {
            // A running long press blocks slips; start may be null, and then no slip begins.
            if (start == null || mLongPressing) {
                return false;
            }
            float offX = now.getX() - start.getX();
            float offY = now.getY() - start.getY();
            // The direction is fixed at the first scroll and kept for the whole slip, and the
            // offsets are totals from the down point. If onSlipBegin returns false, mSlipping
            // stays false and the next scroll asks again with a fresh direction.
            if (!mSlipping) {
                mSlipDirection = direction(offX, offY);
                mSlipping = mListener.onSlipBegin(index(), mSlipDirection, start.getX(), start.getY());
                if (!mSlipping) {
                    return false;
                }
            }
            mListener.onSlipping(index(), mSlipDirection, now.getX(), now.getY(), offX, offY);
            return true;
        }
    }

    private class Scales extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mZooming = true;
            mZoomRate = 1.0f;
            mListener.onZoomBegin(index());
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning true makes each factor relative to the previous event, so the product is
            // the pinch's total rate: steps of 1.2 then 0.9 give 1.08.
            mZoomRate *= detector.getScaleFactor();
            mListener.onZooming(index(), detector.getScaleFactor());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mZooming = false;
            // A total of 1 or more ends as ZOOM_IN, as 1.08 does; only a net shrink such as 0.8
            // gives ZOOM_OUT. Clearing mZooming lets later events reach the gesture detector
            // again.
            mListener.onZoomEnd(index(), mZoomRate >= 1.0f ? ZoomType.ZOOM_IN : ZoomType.ZOOM_OUT);
        }
    }
}
