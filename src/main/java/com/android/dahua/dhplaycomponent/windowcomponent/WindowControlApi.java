/*
 * Gives callers a narrow control surface over a PlayWindowManager for a paged grid of play
 * windows. It covers layout queries, selection, maximize and resume, long-click drags, cell swaps,
 * paging, and per-window PTZ, EPTZ and sit-position flags. Nearly every method forwards its
 * arguments to the manager method of the same name and returns that result unchanged, so all state
 * and rules live in the manager. The only state held here is the manager reference passed to the
 * constructor.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

public class WindowControlApi {
    /**
     * Set only by the constructor and used by every forwarding method. Nothing checks it for null,
     * so a null manager makes those calls throw NullPointerException.
     */
    PlayWindowManager mManager;
    public WindowControlApi(PlayWindowManager manager) {
        mManager = manager;
    }

    /**
     * Delegates to the manager's unitAllPlayers rather than to a same-named method. Nothing here
     * clears mManager, so later calls still reach the same manager.
     */
    public void destroy() {
        mManager.unitAllPlayers();
    }

    public void addCamera(int winIndex) {}

    public void removeCamera(int winIndex) {}

    public void clearCamera() {}

    public int getUIControlMode(int winIndex) {
        return mManager.getUIControlMode(winIndex);
    }

    public int getTotalPageNumber() {
        return mManager.getTotalPageNumber();
    }

    public int getCurrentPageIndex() {
        return mManager.getCurrentPageIndex();
    }

    public int getSplitNumber() {
        return mManager.getSplitNumber();
    }

    public int getCellCountPerPage() {
        return mManager.getCellCountPerPage();
    }

    /**
     * This method and the next two convert between a window index and its on-screen position or
     * page. The mapping is entirely the manager's, so the wrapper adds no range checks.
     */
    public int getWinIndexByPostion(int position) {
        return mManager.getWinIndexByPostion(position);
    }

    public int getPositionByWinIndex(int winIndex) {
        return mManager.getPositionByWinIndex(winIndex);
    }

    public int getPageIndexByWinIndex(int winIndex) {
        return mManager.getPageIndexByWinIndex(winIndex);
    }

    public boolean isMaxingCell() {
        return mManager.isMaxingCell();
    }

    public int getMaxingCellWinIndex() {
        return mManager.getMaxingCellWinIndex();
    }

    public int getSelectWinIndex() {
        return mManager.getSelectWinIndex();
    }

    public boolean isWinIndexPlaying(int winIndex) {
        return mManager.isWinIndexPlaying(winIndex);
    }

    public boolean isPTZEnable(int winIndex) {
        return mManager.isPTZEnable(winIndex);
    }

    public boolean isEPTZEnable(int winIndex) {
        return mManager.isEPTZEnable(winIndex);
    }

    public boolean isFreezeMode() {
        return mManager.isFreezeMode();
    }

    public boolean isFishEyeMode(int winIndex) {
        return mManager.isFishEyeMode(winIndex);
    }

    public boolean isSitPositionMode(int winIndex) {
        return mManager.isSitPositionMode(winIndex);
    }

    public boolean isLongClickEnable() {
        return mManager.isLongClickEnable();
    }

    public boolean isCellEmpty(int winIndex) {
        return mManager.isCellEmpty(winIndex);
    }

    public boolean isCellPlaceholder(int winIndex) {
        return mManager.isCellPlaceholder(winIndex);
    }

    public String getToolbarText(int winIndex) {
        return mManager.getToolbarText(winIndex);
    }

    public boolean onDBClick(int winIndex) {
        return mManager.onDBClick(winIndex);
    }

    public boolean onMaxWindow(int winIndex) {
        return mManager.onMaxWindow(winIndex);
    }

    public boolean onResumeWindow(int winIndex) {
        return mManager.onResumeWindow(winIndex);
    }

    /**
     * The three long-click methods pass the touch coordinates through unchanged. The wrapper keeps
     * no gesture state between them, so it imposes no begin, moving, end order of its own.
     */
    public boolean onLongClickBegin(int winIndex, float x, float y) {
        return mManager.onLongClickBegin(winIndex, x, y);
    }

    public boolean onLongClickMoving(int winIndex, float x, float y) {
        return mManager.onLongClickMoving(winIndex, x, y);
    }

    public boolean onLongClickMoveEnd(int winIndex, float x, float y)
    {
        return mManager.onLongClickMoveEnd(winIndex, x, y);
    }

    public boolean doSwapCell(int winIndex, int targetWinIndex)
    {
        return mManager.doSwapCell(winIndex, targetWinIndex);
    }

    public void doPrePageTask()
    {
        mManager.doPrePageTask();
    }

    public void doNextPageTask()
    {
        mManager.doNextPageTask();
    }

    public void setUIControlMode(int winIndex, int mode)
    {
        mManager.setUIControlMode(winIndex, mode);
    }

    /**
     * The pre-split hook receives both the split number and the page index, while the after hook
     * receives only the split number. Both return the manager's boolean unchanged.
     */
    public boolean onPreSetSpllitWindow(int splitNumber, int pageIndex)
    {
        return mManager.onPreSetSpllitWindow(splitNumber, pageIndex);
    }

    public boolean onAfterSetSpllitWindow(int splitNumber)
    {
        return mManager.onAfterSetSpllitWindow(splitNumber);
    }

    public boolean setPTZMode(int winIndex, boolean enable)
    {
        return mManager.setPTZMode(winIndex, enable);
    }

    public boolean setEPTZMode(int winIndex, boolean enable)
    {
        return mManager.setEPTZMode(winIndex, enable);
    }

    public boolean setEnableSitPostion(int winIndex, boolean enable)
    {
        return mManager.setEnableSitPostion(winIndex, enable);
    }

    public boolean setLongClickEnable(boolean enable)
    {
        return mManager.setLongClickEnable(enable);
    }

    public boolean setFreezeMode(boolean enable)
    {
        return mManager.setFreezeMode(enable);
    }

    public boolean switchPage(int pageIndex)
    {
        return mManager.switchPage(pageIndex);
    }

    public boolean setMoveMode(boolean enable)
    {
        return mManager.setMoveMode(enable);
    }

    public boolean setSelectWinIndex(int winIndex)
    {
        return mManager.setSelectWinIndex(winIndex);
    }

    public boolean setToolbarText(int winIndex, String text)
    {
        return mManager.setToolbarText(winIndex, text);
    }

    public boolean setPlayingFlag(int winIndex, boolean playing)
    {
        return mManager.setPlayingFlag(winIndex, playing);
    }

    /**
     * Pairs with setDispatchTouchEvent below; both read and write a flag held by the manager, not
     * by this wrapper.
     */
    public boolean isDispatchTouchEvent()
    {
        return mManager.isDispatchTouchEvent();
    }

    public void setDispatchTouchEvent(boolean dispatch)
    {
        mManager.setDispatchTouchEvent(dispatch);
    }
}
