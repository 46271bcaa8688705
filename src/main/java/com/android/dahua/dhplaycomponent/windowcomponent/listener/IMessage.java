/*
 * Takes each cell's events together with the CellWindow that raised them, so one receiver can
 * serve every cell of a page. Most ICellWinow gesture calls reappear here with that cell as the
 * first argument. The other calls carry window indexes instead: selection, paging, swapping, play
 * and stop notices, and surface lookup by index.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;

/**
 * What the cells and pages of a play window report to its event layer: touches and gestures on a
 * cell, surface life cycle, selection, paging and window events. Methods returning boolean tell
 * whether the event was consumed.
 */
public interface IMessage {
    boolean onEvent(EventType type, String result, String desc);

    /**
     * The old index comes first here. IWindowListener.onSelectWinIndexChange takes the new index
     * first, so mapping one onto the other needs the order swapped.
     */
    void onCurrentSelecteChange(int oldvalue, int newvalue);

    boolean onDBCLick(CellWindow cellWin);

    boolean isDraging();

    boolean onLongCLick(CellWindow cell, float x, float y);

    void onUserClick(CellWindow cell, float x, float y);

    boolean dispatchTouchEvent(MotionEvent event);

    void notifyMaxResume();

    boolean onTranslateBegin(CellWindow cell);

    boolean onTranslate(CellWindow cell, float dx, float dy);

    boolean onTranslateEnd(CellWindow cell);

    boolean onFlingBegin(CellWindow cell, Direction d);

    boolean onFlingEnd(CellWindow cell, Direction d);

    void onZoomBegin(CellWindow cell);

    void onDoingZoom(CellWindow cell, float value);

    void onZoomEnd(CellWindow cell, int dir);

    void onControlClick(CellWindow cell, ControlType type);

    void onSurfaceCreated(CellWindow cell, SurfaceHolder holder);

    void onSurfaceChanged(CellWindow cell, SurfaceHolder holder, int width, int height);

    void onSurfaceDestroyed(CellWindow cell, SurfaceHolder holder);

    /**
     * Takes the same four arguments, in the same order, as IWindowCall.doPageChange.
     * IWindowListener.onPageChange has only the new page, the previous page and an operation
     * value.
     */
    void onPageChange(int page, int lastPage, int currentWinIndex, int mode);

    void onWindowSelected(int winIndex);

    void onWindowUnSelected(int windIndex);

    boolean onDirectionEvent(Direction direction);

    void onNoMorePage(boolean noNext);

    boolean onCellMoving(CellWindow cellWin, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction curDir);

    boolean onCellMoveEnd(CellWindow cellWin, MotionEvent e1, MotionEvent e2, float x, float y, Direction direction, boolean res);

    boolean onCellMoveDown(CellWindow cellWin, MotionEvent down);

    void onSwapCell(int winIndex1, int winIndex2);

    Surface getWinIndexView(int winIndex);

    void notifyPlay(int winIndex);

    void notifyStop(int winIndex);

    /**
     * Returns nothing, while ICellWinow.onFlinging returns a boolean, so this call cannot report
     * the fling as consumed.
     */
    void onFlinging(CellWindow cell, Direction dir);

    boolean onFlingMoveing(CellWindow cell, MotionEvent e1, MotionEvent e2, float x, float y, Direction dir);

    boolean onScrollMoveing(CellWindow cell, MotionEvent e1, MotionEvent e2, float x, float y, Direction dir);

    boolean onTouch(CellWindow cell, MotionEvent event);

    void onStartSitPosition(CellWindow cell, float x, float y);

    void onDoingSitPosition(CellWindow cell, float x, float y);

    void onStopSitPosition(CellWindow cell, float x, float y);

    /**
     * Returns a boolean here, while IWindowListener.onMoveWindowBegin is void.
     */
    boolean onMoveWindowBegin(int winIndex);
}
