/*
 * Reports everything by window index rather than by cell object. The two surface calls are the
 * exception: they also hand over the CellWindow. Gestures arrive as begin, during and end
 * sequences (window move, long press, slipping, translate, each zoom kind, sit position), and
 * boolean results let the owner consume an event. Player times come wrapped in Time, which holds
 * seconds.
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
 * Everything a play window tells its owner, by window index: selection, paging and moving of
 * windows, taps, long presses and slips, zoom (electronic, PTZ, fish-eye), surfaces and the
 * player's results. Methods returning boolean tell whether the event was consumed.
 */
public interface IWindowListener {
    void onPlayerResult(int nWinIndex, int code, int type);

    void onFishEyeWindowUserClick(int nWinIndex, float xCoord, float yCoord);

    void onFishEyeWindowUserMoveBegin(int nWinIndex, float x, float y);

    void onFishEyeWindowUserMoving(int nWinIndex, float x, float y);

    void onFishEyeWindowUserMoveEnd(int nWinIndex, float x, float y);

    /**
     * Both ends arrive as Time objects, while the IWindowCall method of the same name carries them
     * as plain longs.
     */
    void onFileTime(int nWinIndex, Time beginTime, Time endTime);

    void onWindowSelected(int nWinIndex);

    void onWindowUnSelected(int nWinIndex);

    void onStreamStartRequest(int nWinIndex);

    void onStreamPlayed(int nWinIndex);

    void onNetworkDisconnected(int nWinIndex);

    void onMoveWindowBegin(int nWinIndex);

    void onMovingWindow(int nWinIndex, float x, float y);

    /**
     * In the window-move sequence only the end returns a result; begin and moving are void.
     */
    boolean onMoveWindowEnd(int nWinIndex, float x, float y);

    boolean onTouch(int winIndex, MotionEvent event);

    /**
     * Takes three values, against four in IMessage.onPageChange and IWindowCall.doPageChange.
     * There is no window index or mode argument here.
     */
    void onPageChange(int nNowPageIndex, int nPrePageIndex, int oprate);

    boolean onWindowDBClick(int nWinIndex, int oldWinIndex);

    void onControlClick(int index, ControlType type);

    /**
     * The new index comes first and the old one second. This is the reverse of
     * IMessage.onCurrentSelecteChange and IWindowCall.onSelectWinIndexChange.
     */
    void onSelectWinIndexChange(int nNewWinIndex, int nOldWinIndex);

    boolean onWindowLongPressed(int nWinIndex);

    boolean onWindowLongPressBegin(int nWinIndex, Direction direction);

    boolean onWindowLongPressing(int nWinIndex, Direction direction);

    boolean onWindowLongPressEnd(int nWinIndex, Direction direction);

    void onSlippingBegin(Direction direction);

    void onSlippingEnd(Direction direction);

    void onEZoomBegin(int nWinIndex);

    void onEZooming(int nWinIndex, float value);

    void onEZoomEnd(int nWinIndex);

    void onPTZZoomBegin(int nWinIndex);

    /**
     * The end of a PTZ zoom carries a ZoomType. By contrast, ICellWinow.onZoomEnd gets the int 0,
     * 1 or 2 from CellWindowZoomDeal.
     */
    void onPTZZoomEnd(int nWinIndex, ZoomType zoomType);

    void onPTZZooming(int nWinIndex, float value);

    void onFishEyeZoomBegin(int nWinIndex);

    void onFishEyeZoomEnd(int nWinIndex, ZoomType zoomType);

    void onFishEyeZooming(int index, float zoomValue);

    void onSurfaceCreated(CellWindow window, int nWinIndex);

    void onStreamLogInfo(int winIndex, String info);

    void onFrameLost(int winIndex);

    void onRecordStop(int winIndex, int result);

    void onSurfaceChanged(CellWindow window, int nWinIndex);

    boolean onTranslateBegin(int nIndex);

    void onTranslate(int nIndex, float xCoord, float yCoord);

    boolean onTranslateEnd(int nIndex);

    boolean onDirectionEvent(Direction direction);

    boolean onEvent(EventType type, String fileName, String extraStr);

    /**
     * Overloaded: this form carries a byte buffer and its length, and the next carries only a type
     * code.
     */
    void onReceiveData(int winIndex, byte[] data, int len);

    void onReceiveData(int winIndex, int type);

    void onPlayerTime(int winIndex, Time time, int flag);

    void onPlayReady(int winIndex);

    void onNoMorePage(boolean needCheckBound);

    void onMaximineWindowSize(int winIndex, int width, int height);

    void onResumeWindowSize(int winIndex, int width, int height);

    void onIVSInfo(int winIndex, String ivsInfo, byte[] data, long width, long height, long size);

    void onResolutionChanged(int winIndex, int width, int height);

    void onPlayFinished(int winIndex);

    void onSwapCell(int moveWinIndex, int desWinIndex);

    void onPlayerTimeAndStamp(int winIndex, String timeString, long time, long stamp);

    boolean onFlingMoveing(int winIndex, MotionEvent e1, MotionEvent e2, float disX, float disY, Direction direction);

    boolean onScrollMoveing(int winIndex, MotionEvent e1, MotionEvent e2, float disX, float disY, Direction direction);

    void onStartSitPosition(int winIndex, float x, float y);

    void onDoingSitPosition(int winIndex, float x, float y);

    void onStopSitPosition(int winIndex, float x, float y);

    void onBadFile(int winIndex);

    void onProgressStatus(int winIndex, String status);

    /**
     * Void here, while IWindowCall.onSplitNumber returns a boolean.
     */
    void onSplitNumber(int splitNumber, int operate, int preCellNumber, int prePageCount);
}
