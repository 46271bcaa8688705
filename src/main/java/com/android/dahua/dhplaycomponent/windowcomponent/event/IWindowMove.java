/*
 * Strategy a play window uses to drag its pages. initWindowMove binds it to the window; a touch
 * then arrives as onCellDown, a series of onCellMoving calls and onCellMoveEnd, whose fling flag
 * marks how the drag ended. isMoving reports whether a drag is under way, and the direction each
 * call receives is the one found at the start of the drag.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;

/**
 * How the pages of a play window follow a dragging finger. Methods returning boolean tell whether
 * the event was consumed.
 */
public interface IWindowMove {
    void initWindowMove(PlayWindow playWindow);

    boolean isMoving();

    boolean onCellDown(CellWindow cellWindow, MotionEvent e);

    boolean onCellMoving(CellWindow cellWin, MotionEvent e1, MotionEvent e2, float dx, float dy, Direction initDirect);

    boolean onCellMoveEnd(CellWindow cellWin, MotionEvent e1, MotionEvent e2, float dx, float dy, Direction initDirect, boolean fling);

}
