/*
 * Two groups of calls. Player notices carry a window index and give times as raw longs. Layout
 * commands are addressed by cell position and return a boolean. Long-click moves arrive as begin,
 * moving and end, with coordinates.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

/**
 * What the window manager and the player report to the event layer of a play window: player
 * results per window, and layout commands (maximise, resume, focus, page change, split) with
 * whether they were carried out.
 */
public interface IWindowCall {
    void onPlayerResult(int wiIndex, int type, int value);

    void onResolutionChanged(int winIndex, int width, int height);

    void onFrameLost(int winIndex);

    void onStreamPlayed(int winIndex);

    void onRecordStop(int winIndex, int value);

    void onStreamStartRequest(int winIndex);

    void onReceiveData(int size, int type);

    void onReceiveData(int winIndex, byte[] data, int size);

    void onPlayFinished(int winIndex);

    /**
     * Times arrive as raw longs, unlike IWindowListener.onFileTime, which takes Time objects.
     */
    void onFileTime(int winIndex, long startTime, long endTime);

    void onPlayerTime(int winIndex, long time, int flag);

    void onNetworkDisconnected(int winIndex);

    void onBadFile(int winIndex);

    void onIVSInfo(int winIndex, String info, byte[] firstData, long reservedOne, long reservedTwo, long reservedThree);

    void onPlayerTimeAndStamp(int winIndex, String startTime, long localTime, long stamp);

    void onProgressStatus(int progress, String status);

    void onStreamLogInfo(int gdiMemSize, String gdiLogInfo);

    boolean doMaxCell(int pos);

    boolean doResumeCell(int pos);

    boolean doShowFocusCell(int pos);

    boolean doHideFocusCell(int pos);

    boolean doShowPTZPic(int pos, int type);

    boolean doSetToolbarText(int pos, String text);

    boolean doResetCellPosition(int first, int last);

    /**
     * Takes the same arguments, in the same order, as IMessage.onPageChange.
     */
    boolean doPageChange(int page, int lastPage, int currentWinIndex, int mode);

    boolean onLongClickMoveBegin(int winIndex, float x, float y);

    boolean onLongClickMoving(int winIndex, float x, float y);

    boolean onLongClickMoveEnd(int winIndex, float x, float y);

    boolean onSplitNumber(int number, int first, int last, int page);

    /**
     * The old index comes first, as in IMessage.onCurrentSelecteChange.
     */
    boolean onSelectWinIndexChange(int oldIndex, int newIndex);

    boolean onNomorePage(boolean next);
}
