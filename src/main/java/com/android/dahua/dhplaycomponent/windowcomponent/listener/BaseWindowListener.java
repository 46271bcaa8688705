/*
 * Adapter with an empty body for each IWindowListener callback, covering playback, fish-eye, zoom,
 * PTZ, paging, dragging and touch events. A subclass overrides only the callbacks it uses. When
 * the interface gains a method, adding an empty default here keeps every subclass compiling.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.lorreno.opensdk.LCOpenSDK_EventListener.ZoomType;

/**
 * IWindowListener that ignores every event (events asking for a result are not consumed); extend
 * it and override the events of interest.
 */
public abstract class BaseWindowListener implements IWindowListener {
    @Override
    public void onPlayerResult(int nWinIndex, int code, int type) {
    }

    @Override
    public void onFishEyeWindowUserClick(int nWinIndex, float xCoord, float yCoord) {
    }

    /**
     * The fish-eye move comes as begin, moving and end calls; a subclass that tracks the drag
     * should override all three, because any phase left here drops its event.
     */
    @Override
    public void onFishEyeWindowUserMoveBegin(int nWinIndex, float x, float y) {
    }

    @Override
    public void onFishEyeWindowUserMoving(int nWinIndex, float x, float y) {
    }

    @Override
    public void onFishEyeWindowUserMoveEnd(int nWinIndex, float x, float y) {
    }

    @Override
    public void onFileTime(int nWinIndex, Time beginTime, Time endTime) {
    }

    @Override
    public void onWindowSelected(int nWinIndex) {
    }

    @Override
    public void onWindowUnSelected(int nWinIndex) {
    }

    @Override
    public void onStreamStartRequest(int nWinIndex) {
    }

    @Override
    public void onStreamPlayed(int nWinIndex) {
    }

    @Override
    public void onNetworkDisconnected(int nWinIndex) {
    }

    @Override
    public void onMoveWindowBegin(int nWinIndex) {
    }

    @Override
    public void onMovingWindow(int nWinIndex, float x, float y) {
    }

    /**
     * Returning false reports the drop as not handled; an override returns true to claim it.
     */
    @Override
    public boolean onMoveWindowEnd(int nWinIndex, float x, float y) {
        return false;
    }

    /**
     * Receives each raw MotionEvent of a window; returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(int winIndex, MotionEvent event) {
        return false;
    }

    @Override
    public void onPageChange(int nNowPageIndex, int nPrePageIndex, int oprate) {
    }

    /**
     * Both the double-clicked window index and the previously selected one are supplied; returning
     * false declines the double click.
     */
    @Override
    public boolean onWindowDBClick(int nWinIndex, int oldWinIndex) {
        return false;
    }

    @Override
    public void onControlClick(int index, ControlType type) {
    }

    @Override
    public void onSelectWinIndexChange(int nNewWinIndex, int nOldWinIndex) {
    }

    @Override
    public boolean onWindowLongPressed(int nWinIndex) {
        return false;
    }

    /**
     * The long-press begin, pressing and end calls each return false on their own, so overriding
     * only begin still leaves pressing and end unconsumed.
     */
    @Override
    public boolean onWindowLongPressBegin(int nWinIndex, Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressing(int nWinIndex, Direction direction) {
        return false;
    }

    @Override
    public boolean onWindowLongPressEnd(int nWinIndex, Direction direction) {
        return false;
    }

    /**
     * Slip callbacks carry a direction but no window index.
     */
    @Override
    public void onSlippingBegin(Direction direction) {
    }

    @Override
    public void onSlippingEnd(Direction direction) {
    }

    /**
     * The EZoom, PTZ and fish-eye zoom families each have their own begin, step and end calls;
     * only the PTZ and fish-eye end calls report a ZoomType.
     */
    @Override
    public void onEZoomBegin(int nWinIndex) {
    }

    @Override
    public void onEZooming(int nWinIndex, float value) {
    }

    @Override
    public void onEZoomEnd(int nWinIndex) {
    }

    @Override
    public void onPTZZoomBegin(int nWinIndex) {
    }

    @Override
    public void onPTZZoomEnd(int nWinIndex, ZoomType zoomType) {
    }

    @Override
    public void onPTZZooming(int nWinIndex, float value) {
    }

    @Override
    public void onFishEyeZoomBegin(int nWinIndex) {
    }

    @Override
    public void onFishEyeZoomEnd(int nWinIndex, ZoomType zoomType) {
    }

    @Override
    public void onFishEyeZooming(int index, float zoomValue) {
    }

    /**
     * Surface created and surface changed hand over the CellWindow itself along with its index;
     * the adapter keeps no reference to it.
     */
    @Override
    public void onSurfaceCreated(CellWindow window, int nWinIndex) {
    }

    @Override
    public void onStreamLogInfo(int winIndex, String info) {
    }

    @Override
    public void onFrameLost(int winIndex) {
    }

    @Override
    public void onRecordStop(int winIndex, int result) {
    }

    @Override
    public void onSurfaceChanged(CellWindow window, int nWinIndex) {
    }

    /**
     * Translate begin and end both return false, so a listener left unchanged declines the pan;
     * onTranslate between them returns nothing.
     */
    @Override
    public boolean onTranslateBegin(int nIndex) {
        return false;
    }

    @Override
    public void onTranslate(int nIndex, float xCoord, float yCoord) {
    }

    @Override
    public boolean onTranslateEnd(int nIndex) {
        return false;
    }

    @Override
    public boolean onDirectionEvent(Direction direction) {
        return false;
    }

    /**
     * Returns false for every EventType, Event_Remove_All_Camera included.
     */
    @Override
    public boolean onEvent(EventType type, String fileName, String extraStr) {
        return false;
    }

    /**
     * The two onReceiveData overloads are separate: overriding the byte[] form leaves the
     * (winIndex, type) form empty, and the reverse.
     */
    @Override
    public void onReceiveData(int winIndex, byte[] data, int len) {
    }

    @Override
    public void onReceiveData(int winIndex, int type) {
    }

    @Override
    public void onPlayerTime(int winIndex, Time time, int flag) {
    }

    @Override
    public void onPlayReady(int winIndex) {
    }

    @Override
    public void onNoMorePage(boolean needCheckBound) {
    }

    @Override
    public void onMaximineWindowSize(int winIndex, int width, int height) {
    }

    @Override
    public void onResumeWindowSize(int winIndex, int width, int height) {
    }

    /**
     * Width, height and size arrive as long here, unlike the int sizes of the other callbacks.
     */
    @Override
    public void onIVSInfo(int winIndex, String ivsInfo, byte[] data, long width, long height, long size) {
    }

    @Override
    public void onResolutionChanged(int winIndex, int width, int height) {
    }

    @Override
    public void onPlayFinished(int winIndex) {
    }

    @Override
    public void onSwapCell(int moveWinIndex, int desWinIndex) {
    }

    @Override
    public void onPlayerTimeAndStamp(int winIndex, String timeString, long time, long stamp) {
    }

    /**
     * Fling and scroll moving both return false; each receives the first and current events with
     * the distances and the direction.
     */
    @Override
    public boolean onFlingMoveing(int winIndex, MotionEvent e1, MotionEvent e2, float disX, float disY, Direction direction) {
        return false;
    }

    @Override
    public boolean onScrollMoveing(int winIndex, MotionEvent e1, MotionEvent e2, float disX, float disY, Direction direction) {
        return false;
    }

    /**
     * The three sit-position calls share one signature, a window index and a point, and all are
     * empty here.
     */
    @Override
    public void onStartSitPosition(int winIndex, float x, float y) {
    }

    @Override
    public void onDoingSitPosition(int winIndex, float x, float y) {
    }

    @Override
    public void onStopSitPosition(int winIndex, float x, float y) {
    }

    @Override
    public void onBadFile(int winIndex) {
    }

    @Override
    public void onProgressStatus(int winIndex, String status) {
    }

    /**
     * The split count, the operation, and the previous cell and page counts arrive together and
     * are ignored here.
     */
    @Override
    public void onSplitNumber(int splitNumber, int operate, int preCellNumber, int prePageCount) {
    }
}
