/*
 * Tracks a paged grid of video play windows. Each window index maps to a CellWindowInfo holding
 * its player, its play-info JSON and its flags, plus a layout position that swaps can change.
 * Pages are lists of window indices. Binding a player adds a page of empty cells once the last
 * page fills, and unbinding trims empty tail pages through clearEmptyPage. Split changes, paging
 * and maximise/restore update the current page and the selection, stop or start the affected
 * streams, and report to an IWindowCall listener. createPlayer and replacePlayer read the last
 * page of mPageList, which stays empty until onPreSetSpllitWindow builds it, so that call must
 * come first.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBRecordFileInfo;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.ScreenshotManager;
import com.velvara.logmodule.LogHelperEx;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.LCOpenSDK_EventListener;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.LCOpenSDK_Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayWindowManager {
    /**
     * Keys shared by setUIControlMode and getUIControlMode. Key_Freeze maps straight onto
     * mFreezeMode. The other three keys map onto enabling flags (mIsMoveMode, mIsDragMode,
     * mIsPageChage), so 1 means banned and 0 means allowed.
     */
    public static final int Key_BanDragging = 2;
    public static final int Key_BanMoving = 1;
    public static final int Key_BanPageChange = 3;
    public static final int Key_Freeze = 0;
    private static final String TAG="PlayWindowManager";
    private IWindowCall mListener;
    private int mWaitSeconds=-1;
    /**
     * Keyed by window index. As a ConcurrentHashMap its iterators tolerate removals made during a
     * loop. That matters in destroyAllPlayer, which calls clearEmptyPage (which removes entries)
     * while iterating this map.
     */
    private Map<Integer, CellWindowInfo> mCellWinMap;//Map<index, CellInfo>
    /**
     * Keyed by window index. Holds the layout position of a cell that was removed with a trimmed
     * tail page while its position differed from its index after a swap. A cell re-created later
     * with that index takes the position back, and the entry is removed.
     */
    private Map<Integer, Integer> mCellWinPosMap;//Map<index, pos>
    /**
     * Pages in display order. Each pageIndex is set to the list size at insertion, so it matches
     * its list position. getPageInfo still searches by pageIndex rather than by list position.
     */
    private List<PageInfo> mPageList;
    private int mSelectWinIndex;    //由于单屏不需要保存PostionIndex，故选中值改为winIndex
    /**
     * Read only through getMaxingCellWinIndex, which returns -1 unless mIsMaxCell is set. It is
     * set on maximise and moved by switchToPage when paging between cells in maximised mode.
     */
    private int mMaxCellIndex;//大屏索引

    private boolean mIsMaxCell = false;//大屏模式
    private boolean mFishEyeMode = false;
    private boolean mFreezeMode;
    private boolean mIsMoveMode;
    /**
     * Has two roles: setUIControlMode writes it for Key_BanDragging, and
     * onLongClickBegin/onLongClickMoveEnd use it as the "drag in progress" flag. A long press is
     * accepted only while it is false.
     */
    private boolean mIsDragMode;
    private boolean mIsPageChage;
    private boolean mIsLongClickEnable;
    private boolean mOpenCloseUserFunction;
    private boolean mIsDeviceOffline;

    private int mWinCountPerPage  ;//每页屏幕数量
    private int mPreWinCountPerPage  ;   //切换前每页屏幕数量
    private int mPrePageIndex ;    //切换前的页码
    private int mCurPageIndex  ;   //当前页码
    private int mTotalPageNumber;   //总页数
    /**
     * Once a split count is set, the code keeps this equal to mTotalPageNumber * mWinCountPerPage
     * in onPreSetSpllitWindow, in createPlayer/replacePlayer page appends and in clearEmptyPage
     * trims. setSelectPosition uses it as the upper bound for valid positions.
     */
    private int mTotalCellNumber;   //总屏幕数量大屏模式
    private int mMaxCellNumber;    //最大屏幕数量--默认16，如果是0，则是不限制

    /**
     * Read only in stopPlay's generic branch. It selects stopPlay(true) over the no-argument
     * stopPlay on the play window.
     */
    private boolean mCustomStopPlay;
    /**
     * When true, getTotalPageNumber counts an empty last page, so isNextPageExist lets the user
     * page onto it. The final page-reset check in clearEmptyPage is also skipped.
     */
    private boolean mRetainEmpty;
    private boolean mDispatchTouchEvent;//是否放行触摸手势
    /**
     * Keyed by window index. Holds the begin and end time of the record file most recently started
     * by playLCOpenPB for that window. seekLCOpenPBByTime uses it to choose between an in-file
     * seekAsync and a full restart.
     */
    private Map<Integer, LCOpenExInfo> mLCOpenExInfoMap = new HashMap<>();


    /**
     * Defaults: moving and paging are allowed, dragging is off, nothing is frozen, and the cell
     * cap is 16. The maps and page list start empty, and one page is counted though no PageInfo
     * exists yet. The first split setup builds the real pages and cells.
     */
    public PlayWindowManager()
    {
        mFishEyeMode = false;
        mFreezeMode = false;
        mIsMoveMode = true;
        mIsDragMode = false;
        mIsPageChage = true;
        mIsLongClickEnable = false;
        mOpenCloseUserFunction = false;
        mIsDeviceOffline = false;
        mWinCountPerPage = 0;
        mPreWinCountPerPage = 0;
        mPrePageIndex = 0;
        mCurPageIndex = 0;
        mTotalPageNumber = 1;
        mTotalCellNumber = 0;
        mMaxCellNumber = 16;
        mCustomStopPlay = false;
        mRetainEmpty = false;
        mDispatchTouchEvent = true;
        mCellWinMap = new ConcurrentHashMap<>();
        mCellWinPosMap = new HashMap<>();
        mPageList = new LinkedList<>();
        //默认选择第一个
        mSelectWinIndex = 0;
        mMaxCellIndex = 0;
        setLogEnable(false);
    }

    /**
     * true raises the logger level to 5 and the play SDK level to 6. false sets both to 1. In both
     * cases the SDK save-stream flag is set to the same boolean, so stream saving is on only while
     * logging is on.
     */
    public void setLogEnable(boolean status){
        //使用日志
        if(status == true) {
            Logger.setLogLevel(5, "");
            LCOpenSDK_Utils.setPlaysdkLogLevel(6);//OPEN TS LOG
        } else {
            Logger.setLogLevel(1, "");
            LCOpenSDK_Utils.setPlaysdkLogLevel(1);//SDK LOG INFO
        }
        LCOpenSDK_Utils.setSaveStreamFlag(status);//SAVE STREAM FLAG
    }

    public void setListener(IWindowCall listener) {
        this.mListener = listener;
    }

    public IWindowCall getListener(){
        return this.mListener;
    }

    public void setNetWaitTime(int seconds)
    {
        mWaitSeconds = seconds;
    }

    /**
     * 创建/新增 播放器player，
     * @param index
     * @param player 要修改的player
     * @return
     */
    public boolean createPlayer(int index,
                                final LCOpenSDK_PlayWindow player,
                                String playInfo,
                                boolean isPlaceholder) {
        // Rebinding an occupied index first stops, snapshots and unbinds the old player through
        // clearPlayer. Unlike destroyPlayer, that path does not trim pages, so the page layout is
        // unchanged before the new player is bound.
        if(mCellWinMap.containsKey(index) && !mCellWinMap.get(index).isEmpty){
            clearPlayer(index);
        }
        // The cell must already exist in mCellWinMap, either from onPreSetSpllitWindow or from an
        // earlier page append. This method never creates the cell it binds to.
        CellWindowInfo info = mCellWinMap.get(index);
        info.player = player;
        info.cameraInfo = playInfo;
        info.isEmpty = false;
        info.isPlaceholder = isPlaceholder;
        // Each binding gets a fresh PlayerWindowListener tied to this manager. The same object is
        // stored in the cell and registered on the player, so the clear paths can null both.
        info.listener = new PlayerWindowListener(this);

        player.setWindowListener(info.listener);
        // When the last page has become full and the cap allows it, one page of empty cells is
        // appended so the next player has room. Example: 4 per page, 1 page, cap 16. Filling cell
        // 3 makes page 0 full, so pages become 2, cells 8, and cells 4..7 are created on page 1.
        // At 16 cells with cap 16 nothing is added.
        if(mPageList.get(mTotalPageNumber - 1).isDataFull() &&
                (mTotalCellNumber < mMaxCellNumber || mMaxCellNumber == 0)){
            mTotalPageNumber++;
            mTotalCellNumber += mWinCountPerPage;
            PageInfo pageInfo = new PageInfo();
            pageInfo.pageIndex = mPageList.size();
            mPageList.add(pageInfo);
            if(mWinCountPerPage > 0) {
                // New cells take consecutive indices after the previous pages, (pages - 1) *
                // count, so page 1 at 4 per page gets indices 4..7. A position saved in
                // mCellWinPosMap for that index is restored and consumed; otherwise the position
                // equals the index.
                int startIndex = (mTotalPageNumber - 1) * mWinCountPerPage;
                for(int i = 0; i < mWinCountPerPage; i++){
                    CellWindowInfo cellInfo = new CellWindowInfo();
                    cellInfo.index = startIndex;
                    cellInfo.player = null;
                    cellInfo.isEmpty = true;
                    if(mCellWinPosMap.get(startIndex) != null){
                        cellInfo.winPos = mCellWinPosMap.get(startIndex);
                        mCellWinPosMap.remove(startIndex);
                    } else {
                        cellInfo.winPos = startIndex;
                    }
                    mCellWinMap.put(startIndex, cellInfo);
                    pageInfo.cellIndexList.add(startIndex);
                    startIndex++;
                }
            }
        }

        return true;
    }

    /**
     * 增加副屏播放信息
     * @param index
     * @param webInfo 副屏播放信息（JSON字符串）
     */
    public void addBrotherCamera(int index, String webInfo) {
        // Stores the second-stream JSON. Every start path checks it: when it is non-empty,
        // playBrotherWithJsonString is called after the main stream starts. An unknown index is
        // only logged by getCellInfo.
        CellWindowInfo info = getCellInfo(index);
        if (info != null) {
            info.brotherCameraInfo = webInfo;
        }
    }

    /**
     * 如果只是清空player内容，不把player对象设置为空，即是只销毁播放器，不销毁窗口
     * @param index playerindex
     */
    private void clearPlayer(int index) {
        // Stops the player while the cell still references it (stopPlay snapshots the frame
        // first), then unregisters and drops it. cameraInfo and brotherCameraInfo are left in
        // place, so getPlayInfo still returns the last play info. Nothing happens when no player
        // is bound.
        if(mCellWinMap.containsKey(index) &&
                mCellWinMap.get(index).player != null) {
            mCellWinMap.get(index).isEmpty = true;
            mCellWinMap.get(index).listener = null;
            stopPlay(index, mCellWinMap.get(index).player);
            mCellWinMap.get(index).player.setWindowListener(null);
            mCellWinMap.get(index).player = null;
        }
    }

    /**
     * 停止并解绑player对象
     * 此接口销毁某一路之后，直接进行【前补空页】操作。
     * @param index
     */
    public void destroyPlayer(int index) {
        // Same stop-and-unbind steps as clearPlayer. It then calls clearEmptyPage(false, false),
        // which may drop trailing empty pages and, if the current page disappears, stop everything
        // and jump to page 0.
        if(mCellWinMap.containsKey(index) &&
           mCellWinMap.get(index).player != null) {
            //停止流之后就修改空页状态
            mCellWinMap.get(index).isEmpty = true;
            mCellWinMap.get(index).listener = null;
            //两步操作 一步停止 一步传空
            stopPlay(index, mCellWinMap.get(index).player);
            mCellWinMap.get(index).player.setWindowListener(null);
            mCellWinMap.get(index).player = null;
            clearEmptyPage(false, false);
        }
    }

    /**
     * 替换指定窗口的player：
     * 先停止并解绑原有player，再绑定新的player及播放信息，
     * 必要时新增一页空窗口。
     */
    public void replacePlayer(int index,
                              LCOpenSDK_PlayWindow player,
                              String playInfo,
                              boolean isPlaceholder){
        // Unlike createPlayer, an index with no cell is logged and ignored instead of being
        // dereferenced.
        if(!mCellWinMap.containsKey(index)) {
            LogHelperEx.e(TAG, "!mCellWinMap.containsKey( " + index + " )");
            return;
        }
        LCOpenSDK_PlayWindow windLC = mCellWinMap.get(index).player;
        //目前处理是先销毁再创建，就是首先暂停清除上一个播放器
        if(windLC != null) {
            // The cell stays marked non-empty while the old player is stopped. The clearEmptyPage
            // call below therefore still counts this cell as occupied and cannot trim the page it
            // sits on.
            mCellWinMap.get(index).isEmpty = false;
            mCellWinMap.get(index).listener = null;
            //两步操作 一步停止 一步传空
            stopPlay(index, mCellWinMap.get(index).player);
            mCellWinMap.get(index).player.setWindowListener(null);
            mCellWinMap.get(index).player = null;
            clearEmptyPage(false, false);
        }
        // From here the binding and the possible page append mirror createPlayer, including the
        // fresh listener and the cap check.
        CellWindowInfo info = mCellWinMap.get(index);
        info.player = player;
        info.cameraInfo = playInfo;
        info.isEmpty = false;
        info.isPlaceholder = isPlaceholder;
        info.listener = new PlayerWindowListener(this);

        //注册回调
        player.setWindowListener(info.listener);
        if(mPageList.get(mTotalPageNumber - 1).isDataFull() &&
                (mTotalCellNumber < mMaxCellNumber || mMaxCellNumber == 0)){
            mTotalPageNumber++;
            mTotalCellNumber += mWinCountPerPage;
            PageInfo pageInfo = new PageInfo();
            pageInfo.pageIndex = mPageList.size();
            mPageList.add(pageInfo);
            if(mWinCountPerPage > 0) {
                int startIndex = (mTotalPageNumber - 1) * mWinCountPerPage;
                for(int i = 0; i < mWinCountPerPage; i++){
                    CellWindowInfo cellInfo = new CellWindowInfo();
                    cellInfo.index = startIndex;
                    cellInfo.player = null;
                    cellInfo.isEmpty = true;
                    if(mCellWinPosMap.get(startIndex) != null){
                        cellInfo.winPos = mCellWinPosMap.get(startIndex);
                        mCellWinPosMap.remove(startIndex);
                    } else {
                        cellInfo.winPos = startIndex;
                    }
                    mCellWinMap.put(startIndex, cellInfo);
                    pageInfo.cellIndexList.add(startIndex);
                    startIndex++;
                }
            }
        }
    }

    /**
     * Returns null both for an unknown index (logged) and for a known cell with no player bound.
     */
    public LCOpenSDK_PlayWindow getPlayer(int index) {
        if(!mCellWinMap.containsKey(index)) {
            LogHelperEx.e(TAG, "index= "+index+" is not exist");
            return null;
        } else {
            return mCellWinMap.get(index).player;
        }
    }

    /**
     * Returns "" for an unknown index. A cell that was created but never bound returns null,
     * because cameraInfo has no default.
     */
    public String getPlayInfo(int index) {
        if(!mCellWinMap.containsKey(index)) {
            LogHelperEx.e(TAG, "index= "+index+" is not exist");
            return "";
        } else {
            return mCellWinMap.get(index).cameraInfo;
        }
    }

    public String getBrotherPlayInfo(int index) {
        if(!mCellWinMap.containsKey(index)) {
            LogHelperEx.e(TAG, "index= "+index+" is not exist");
            return "";
        } else {
            return mCellWinMap.get(index).brotherCameraInfo;
        }
    }

    /**
     * Lookup by window index that logs misses. Most per-window setters and getters go through it,
     * so an unknown index becomes a no-op or a default return value.
     */
    private CellWindowInfo getCellInfo(int winIndex){
        if(!mCellWinMap.containsKey(winIndex)) {
            LogHelperEx.e(TAG, "index= "+winIndex+" is not exist");
            return null;
        } else {
            return mCellWinMap.get(winIndex);
        }
    }

    public void setCloseByUser(int index,boolean set){
        CellWindowInfo cellInfo = getCellInfo(index);
        if(cellInfo != null){
            // Stored as true only while setOpenCloseUserFunction(true) is in effect, otherwise
            // false. onChangePage and onChangeSplit skip restarting a stream whose cell has this
            // flag set.
            cellInfo.isCloseByUser = set && mOpenCloseUserFunction;
        }
    }

    public void setPauseByUser(int index,boolean set){
        CellWindowInfo cellInfo = getCellInfo(index);
        if(cellInfo != null){
            cellInfo.isPauseByUser = set;
        }
    }

    /**
     * Returns true for an unknown index, which is the value that blocks a resume. onResumeWindow
     * and onChangePage resume paused playback only when this flag is false.
     */
    public boolean isPauseByUser(int index){
        CellWindowInfo cellInfo = getCellInfo(index);
        if(cellInfo != null){
            return cellInfo.isPauseByUser;
        }
        return true;
    }

    public void setDeviceState(int index,boolean isOffline){
        CellWindowInfo cellInfo = getCellInfo(index);
        if(cellInfo != null){
            cellInfo.isOfflineDevice = isOffline;
        }
    }

    /**
     * Returns true, meaning offline, for an unknown index. startPlay's generic JSON branch does
     * not open a stream for a cell flagged offline.
     */
    public boolean getDeviceState(int index){
        CellWindowInfo cellInfo = getCellInfo(index);
        if(cellInfo != null){
            return cellInfo.isOfflineDevice;
        }
        return true;
    }

    public void setOpenCloseUserFunction(boolean set){
        mOpenCloseUserFunction = set;
    }

    /**
     * Linear scan over all cells for a matching winPos. Returns null when no cell holds that
     * position. Every position-based query (isCellEmpty, isPTZEnable, doSwapCell and the others)
     * relies on it.
     */
    private CellWindowInfo getCellInfoByPos(int pos){
        CellWindowInfo info = null;
        for(Map.Entry<Integer, CellWindowInfo> infoEntry : mCellWinMap.entrySet()){
            info = infoEntry.getValue();
            if(info.winPos == pos) {
                break;
            } else {
                info = null;
            }
        }
        return info;
    }

    /**
     * Reflects the isEmpty flag, not the player reference. setPlayingFlag(index, true) can mark a
     * cell non-empty, and replacePlayer keeps it non-empty while swapping players.
     */
    public boolean isPlayerExist(int index) {
        CellWindowInfo info = getCellInfo(index);
        if(info != null){
            return !info.isEmpty;
        } else {
            return false;
        }
    }

    /**
     * Drops every player reference without stopping or unbinding it, then trims empty pages.
     * Afterwards it resets to page 0, leaves maximised mode, and moves focus to position 0 when
     * the selected index lies past the first page.
     */
    public void destroyAllPlayer() {
        //对于当前所有的屏幕和流，直接回调销毁
        for(Map.Entry<Integer,CellWindowInfo> infoEntry : mCellWinMap.entrySet()){
            if(infoEntry.getValue().player != null) {
                // 销毁所有操作，无需执行停止流和回调
                infoEntry.getValue().listener = null;
                infoEntry.getValue().isEmpty = true;
                infoEntry.getValue().player = null;
            }
            // Runs once per map entry, inside the loop. Entries removed by a trim are skipped by
            // the ConcurrentHashMap iterator instead of raising an error.
            clearEmptyPage(false, false);
        }
        //重置页码
        mPrePageIndex = mCurPageIndex;
        mCurPageIndex = 0;
        // doMaxCell toggles, so while maximised this call restores the normal grid and reports
        // type 2 to the listener.
        if(isMaxingCell()){
            doMaxCell(getSelectWinIndex());
        }
        //检查焦点
        if(getSelectWinIndex() >= mWinCountPerPage){
            setSelectPosition(0, true);
        }
    }

    /**
     * Unlike destroyAllPlayer, each player is unbound and uninitialised. Pages, focus, page index
     * and maximised state are left as they are.
     */
    public void unitAllPlayers() {
        //对于当前所有的屏幕和流，直接销毁
        for(Map.Entry<Integer,CellWindowInfo> infoEntry : mCellWinMap.entrySet()){
            if(infoEntry.getValue().player != null) {
                infoEntry.getValue().listener = null;
                infoEntry.getValue().player.setWindowListener(null);//主动取消绑定播放窗口回调
                infoEntry.getValue().player.uninitPlayWindow();
                infoEntry.getValue().isEmpty = true;
                infoEntry.getValue().player = null;
            }
        }
    }

    /**
     * Linear search by pageIndex. Returns null when the page does not exist, and every caller
     * checks for that.
     */
    private PageInfo getPageInfo(int pageIndex) {
        PageInfo info = null;
        for(PageInfo pageInfo : mPageList){
            if(pageInfo.pageIndex == pageIndex) {
                info = pageInfo;
                break;
            }
        }
        return info;
    }

    /**
     * Starts every bound player on the current page in page order, with its second stream when
     * brotherCameraInfo is set. When the cell's isPlayBrother flag is on, switcherPlayer(false,
     * false) follows. The listener hears onStreamStartRequest per started window. isCloseByUser
     * and isStreamPlayed are not checked here.
     */
    public void playCurPageAsync() {
        //获取当前页的窗口区间
        PageInfo info = getPageInfo(mCurPageIndex);
        if(info != null){
            for (int i : info.cellIndexList) {
                LCOpenSDK_PlayWindow player = getPlayer(i);
                if(player != null) {
                    startPlay(player, mCellWinMap.get(i).cameraInfo);
                    //副屏
                    if(!TextUtils.isEmpty(mCellWinMap.get(i).brotherCameraInfo)){
                        player.playBrotherWithJsonString(i,mCellWinMap.get(i).brotherCameraInfo);
                        if(isPlayBrother(i)){
                            player.switcherPlayer(false, false);
                        }
                    }
                    if(mListener != null){
                        mListener.onStreamStartRequest(i);
                    }
                }
            }
        }
    }

    /**
     * Passes every window on the current page to stopPlay, which ignores null players, so empty
     * cells need no check here.
     */
    public void stopCurPageAsync() {
        //获取当前页的窗口区间
        PageInfo info = getPageInfo(mCurPageIndex);
        if(info != null){
            for (int i : info.cellIndexList) {
                LCOpenSDK_PlayWindow player = getPlayer(i);
                stopPlay(i, player);
            }
        }
    }

    /***
     * 暂停当前页所有播放器实例，非手动暂停状态
     */
    public void pauseCurPageAsync() {
        //获取当前页的窗口区间
        PageInfo info = getPageInfo(mCurPageIndex);
        // Pauses playback on the current page without touching isPauseByUser. A later
        // resumeCurPageAsync therefore resumes these windows like any other.
        if(info != null){
            for (int i : info.cellIndexList) {
                LCOpenSDK_PlayWindow player = getPlayer(i);
                if(player != null) {
                    player.pause();
                }
            }
        }
    }

    /***
     * 恢复当前页所有播放器实例
     */
    public void resumeCurPageAsync() {
        //获取当前页的窗口区间
        PageInfo info = getPageInfo(mCurPageIndex);
        // Resumes every bound player on the current page, including ones the user paused. The
        // isPauseByUser check exists only in onResumeWindow and onChangePage.
        if(info != null){
            for (int i : info.cellIndexList) {
                LCOpenSDK_PlayWindow player = getPlayer(i);
                if(player != null) {
                    player.resume();
                }
            }
        }
    }

    public void closeAllAudio() {
        // Covers every bound player on all pages, not only the current one.
        for(Map.Entry<Integer,CellWindowInfo> infoEntry : mCellWinMap.entrySet()){
            if(infoEntry.getValue().player != null) {
                infoEntry.getValue().player.stopAudio();
            }
        }
    }

    /**
     *  最大窗口时，停止或暂停同页其他窗口
     * @param winIndex  最大窗口
     * @param pageIndex 页码
     * @param cellCount 每页窗口数量
     */
    public void onMaxWindow(int winIndex, int pageIndex ,int cellCount){
        // Positions of the given page run from pageIndex * cellCount. Each position is turned into
        // a window index, so swapped cells are handled by where they are drawn. Example: page 1 at
        // 4 per page covers positions 4..7.
        int start = pageIndex * cellCount;
        for(int i=start;i<cellCount+start;i++){
            int index = getWinIndexByPostion(i);
            if (index != winIndex){
                CellWindowInfo info = getCellInfo(index);
                if(info != null && info.player!= null) {
                    // Cells whose play info is empty or equals Gson's JSON null text are skipped,
                    // since there is no stream to pause or stop.
                    if(info.player != null && !TextUtils.isEmpty(getPlayInfo(index)) &&
                                !JsonNull.INSTANCE.toString().equals(getPlayInfo(index))) {
                        // A running recording is stopped before the stream is paused or stopped.
                        if(info.player.isRecording()) {
                            info.player.stopRecord();
                        }
                        // Play info containing PBCamera or PbCamera is only paused, so it can
                        // resume from the same point in onResumeWindow. Any other play info is
                        // stopped outright and restarted later.
                        if(getPlayInfo(index).contains("PBCamera") || getPlayInfo(index).contains("PbCamera")){
                            info.player.pause();
                        }else {
                            stopPlay(index, info.player);
                        }
                    }
                }
            }else{
                continue;
            }
        }
    }
    /**
     * 当最大窗口恢复小窗口，重新开启播放
     * @param winIndex  最大窗口
     * @param pageIndex 页码
     * @param cellCount 每页窗口数量
     */
    public void onResumeWindow(int winIndex, int pageIndex ,int cellCount){
        //此时，窗口从最大窗口恢复至默认窗口
        int start = pageIndex * cellCount;
        // Mirror of the three-argument onMaxWindow over the same position range: positions are
        // mapped to window indices and the maximised window itself is skipped.
        for(int i=start;i<cellCount+start;i++){
            int index = getWinIndexByPostion(i);
            if (index != winIndex){
                CellWindowInfo info = getCellInfo(index);
                if(info!=null && info.player!=null) {
                    if(info.player != null && !TextUtils.isEmpty(getPlayInfo(index)) &&
                            !JsonNull.INSTANCE.toString().equals(getPlayInfo(index))) {
                        // Paused playback resumes unless the user paused it. Other streams are
                        // restarted in full, with the second stream and the listener's
                        // onStreamStartRequest. isCloseByUser is not consulted on this path.
                        if(getPlayInfo(index).contains("PBCamera") || getPlayInfo(index).contains("PbCamera")){
                            if (!info.isPauseByUser) {
                                info.player.resume();
                            }
                        } else{
                            startPlay(info.player,info.cameraInfo);
                            //恢复副屏
                            if (!TextUtils.isEmpty(mCellWinMap.get(index).brotherCameraInfo)) {
                                info.player.playBrotherWithJsonString(index, mCellWinMap.get(index).brotherCameraInfo);
                                if (isPlayBrother(index)) {
                                    info.player.switcherPlayer(false, false);
                                }
                            }
                            if (mListener != null) {
                                mListener.onStreamStartRequest(index);
                            }
                        }
                    }
                }else{
                    continue;
                }
            }else{
                continue;
            }
        }
    }

    /**
     * 分页前，后台当前页or剩余页
     * @param newPageIndex 即将切换成功的页面索引，与当前页比对方向
     * @param curIndex  即将被切换的页面
     * @param opType 操作类型，为1或2时不处理
     */
    public void onChangePage(int newPageIndex, int curIndex, int opType){
        // doMaxCell reports 1 for maximise and 2 for restore as its page-change type. For those
        // values this method does nothing, and onMaxWindow/onResumeWindow handle the streams
        // instead.
        if ((opType != 1) && (opType != 2)) {
            // While maximised each page is a single cell, so curIndex is a position. Example: at 4
            // per page, page 2 covers positions 8..11, while maximised index 2 covers only
            // position 2.
            int start = curIndex * (isMaxingCell() ? 1 : mWinCountPerPage);//当前处于最大窗口，分页无意义
            int end = (curIndex + 1) * (isMaxingCell() ? 1 : mWinCountPerPage);
            for (int i = start; i < end; i++) {
                int index = getWinIndexByPostion(i);
                CellWindowInfo info = getCellInfo(index);
                if(info != null && info.player!= null) {
                    if(info.player != null) {
                        // Outgoing windows: recording is stopped first, then paused-playback play
                        // info is paused and everything else is stopped.
                        if(info.player.isRecording()) {
                            info.player.stopRecord();
                        }
                        if(getPlayInfo(index).contains("PBCamera") || getPlayInfo(index).contains("PbCamera")){
                            info.player.pause();
                        }else {
                            stopPlay(index, info.player);
                        }
                    }
                }else{
                    continue;
                }
            }


            //分页后，开始显示当前页开流/后台
            start = newPageIndex * (isMaxingCell() ? 1 : mWinCountPerPage);//当前处于最大窗口，分页无意义
            end = (newPageIndex + 1) * (isMaxingCell() ? 1 : mWinCountPerPage);
            for (int i = start; i < end; i++) {
                int index = getWinIndexByPostion(i);
                CellWindowInfo info = getCellInfo(index);
                // Incoming windows are touched only when they have a player, are not already
                // streaming and have usable play info. Paused playback resumes unless the user
                // paused it. Other streams start unless the user closed them, and the second
                // stream and the listener follow.
                if (info != null && info.player != null && !info.player.isStreamPlayed()&&!TextUtils.isEmpty(getPlayInfo(index))
                        &&
                            !JsonNull.INSTANCE.toString().equals(getPlayInfo(index))) {
                    if(getPlayInfo(index).contains("PBCamera") || getPlayInfo(index).contains("PbCamera")){
                        if (!info.isPauseByUser) {
                            info.player.resume();
                        }
                    } else {
                        if (!info.isCloseByUser) {
                            startPlay(info.player, info.cameraInfo);
                            //恢复副屏
                            if (!TextUtils.isEmpty(mCellWinMap.get(index).brotherCameraInfo)) {
                                info.player.playBrotherWithJsonString(index, mCellWinMap.get(index).brotherCameraInfo);
                                if (isPlayBrother(index)) {
                                    info.player.switcherPlayer(false, false);
                                }
                            }
                            if (mListener != null) {
                                mListener.onStreamStartRequest(index);
                            }
                        }
                    }
                }else{
                    continue;
                }
            }
        }
    }

    /**
     * 等分窗口时，判断增减，未限制显示页面时，允许显示全部屏幕
     * @param newcount 新的窗口数量
     * @param curPageIndex   当前页
     * @param prevcount 切换前的窗口数量
     * @param prePageIndex 切换前的页码
     */
    public void onChangeSplit(int newcount,
                              int curPageIndex,
                              int prevcount,
                              int prePageIndex){
        // When the split grows or stays the same, nothing is stopped. Only windows on the new
        // current page that are idle, not closed by the user and have play info are started.
        if(newcount >= prevcount){
            int start = curPageIndex * (isMaxingCell() ? 1 : mWinCountPerPage);//当前处于最大窗口，分页无意义
            int end = (curPageIndex + 1) * (isMaxingCell() ? 1 : mWinCountPerPage);
            for(int i=start; i<end; i++){
                int index = getWinIndexByPostion(i);
                CellWindowInfo info = getCellInfo(index);
                if(info != null && info.player!= null) {
                    if(info.player != null && !info.player.isStreamPlayed() &&
                            !info.isCloseByUser &&
                            !TextUtils.isEmpty(info.cameraInfo)) {
                        startPlay(info.player,info.cameraInfo);
                        //副屏
                        if(!TextUtils.isEmpty(mCellWinMap.get(index).brotherCameraInfo)){
                            info.player.playBrotherWithJsonString(index,mCellWinMap.get(index).brotherCameraInfo);
                            if(isPlayBrother(index)){
                                info.player.switcherPlayer(false, false);
                            }
                        }
                        if(mListener != null){
                            mListener.onStreamStartRequest(index);
                        }
                    }
                }else{
                    continue;
                }
            }
        } else {
            // When the split shrinks, the walk covers the old page under the old count. Example:
            // going from 9 to 4 on page 0, positions 0..8 are visited. Positions 0..3 are still on
            // screen and start if idle. Positions 4..8 have recording and stream stopped.
            int start = prePageIndex * (isMaxingCell() ? 1 : prevcount);//当前处于最大窗口，分页无意义
            int end = (prePageIndex + 1) * (isMaxingCell() ? 1 : prevcount);
            int starcur = curPageIndex * (isMaxingCell() ? 1 : mWinCountPerPage);//当前处于最大窗口，分页无意义
            int endcur = (curPageIndex + 1) * (isMaxingCell() ? 1 : mWinCountPerPage);
            for(int i=start; i<end; i++){
                int index = getWinIndexByPostion(i);
                CellWindowInfo info = getCellInfo(index);
                // Positions on the new current page are started; every other position from the old
                // page is stopped.
                if(i >= starcur && i < endcur){
                    if(info != null && info.player!= null) {
                        if(info.player != null && !info.player.isStreamPlayed() &&
                                !info.isCloseByUser) {
                            startPlay(info.player,info.cameraInfo);
                            //副屏
                            if(!TextUtils.isEmpty(mCellWinMap.get(index).brotherCameraInfo)){
                                info.player.playBrotherWithJsonString(index,mCellWinMap.get(index).brotherCameraInfo);
                                if(isPlayBrother(index)){
                                    info.player.switcherPlayer(false, false);
                                }
                            }
                            if(mListener != null){
                                mListener.onStreamStartRequest(index);
                            }
                        }
                    }else{
                        continue;
                    }
                }else{
                    if(info != null && info.player!= null){
                        if(info.player.isRecording()) {
                            info.player.stopRecord();
                        }
                        stopPlay(index, info.player);
                    }
                }
            }
        }
    }

    /**
     * 获取UI控制模式状态，1：冻结/禁用，0：其他
     * @param  mode
     */
    public int getUIControlMode(int mode) {
        // Returns 1 when the key's feature is frozen or banned and 0 otherwise, including for
        // unknown keys. Key_Freeze reads mFreezeMode directly; the other keys report the inverse
        // of their enabling flag. Key_BanDragging therefore reads 1 whenever no long-press drag is
        // in progress.
        int ErrCode = 0;
        switch (mode){
            case Key_Freeze:
                ErrCode = mFreezeMode == true ? 1 : 0;
                break;
            case Key_BanMoving:
                ErrCode = mIsMoveMode == false ? 1 : 0;
                break;
            case Key_BanDragging:
                ErrCode = mIsDragMode == false ? 1 : 0;
                break;
            case Key_BanPageChange:
                ErrCode = mIsPageChage == false ? 1 : 0;
                break;
        }
        return ErrCode;
    }

    public int getTotalCellNumber() {
        return mTotalCellNumber;
    }

    /**
     * 获取当前真实的页面数量，
     * @return
     */
    public int getTotalPageNumber() {
        int totalPage;
        PageInfo info = getPageInfo(mTotalPageNumber - 1);
        // While maximised each page is one cell, so the count is in cells. Example: 4 per page, 3
        // pages, empty last page. Normal mode reports max(3 - 1, 1) = 2, maximised reports 2 * 4 =
        // 8. Without the empty tail, or with mRetainEmpty, they report 3 and mTotalCellNumber
        // (12).
        if(isMaxingCell()){
            if(!mRetainEmpty && info != null && info.isDataEmpty()){
                totalPage = Math.max(mTotalPageNumber - 1, 1) * mWinCountPerPage;
            } else {
                totalPage = mTotalCellNumber;
            }
        } else {
            if(!mRetainEmpty && info != null && info.isDataEmpty()){
                totalPage = Math.max(mTotalPageNumber - 1, 1);
            } else {
                totalPage = mTotalPageNumber;
            }
        }
        return totalPage;
    }

    /**
     * 获取当前真实的页面索引
     * @return
     */
    public int getCurrentPageIndex() {
        // While maximised the "page" is the selected cell's position, which lets doPrePageTask and
        // doNextPageTask step one cell at a time.
        int index;
        if(isMaxingCell()){
            index = getSelectPosition();
        } else {
            index = mCurPageIndex;
        }
        return index;
    }

    /**
     * 真实有效的页面分屏数
     * @return
     */
    public int getSplitNumber() {
        return mWinCountPerPage;
    }

    /**
     * Returns 1 while maximised, matching the one-cell pages used by onChangePage and
     * onChangeSplit.
     */
    public int getCellCountPerPage() {
        return isMaxingCell() ? 1 : mWinCountPerPage;
    }

    /**
     * Falls back to the position itself when no cell occupies it. Before any swap, and for cells
     * not created yet, position and window index are the same number.
     */
    public int getWinIndexByPostion(int pos){
        CellWindowInfo info = getCellInfoByPos(pos);
        return (info != null ? info.index: pos);
    }

    /**
     * Returns 0 for an unknown index, which is indistinguishable from a real position 0.
     */
    public int getPositionByWinIndex(int winIndex){
        int pos = 0;
        CellWindowInfo info = getCellInfo(winIndex);
        if(info != null) {
            pos = info.winPos;
        }
        return pos;
    }

    /**
     * Returns the page of the first list that contains the index, or 0 when none does.
     */
    public int getPageIndexByWinIndex(int winIndex){
        int pageIndex = 0;
        for(PageInfo pageInfo : mPageList){
            for(Integer index : pageInfo.cellIndexList){
                if(index == winIndex) {
                    return pageInfo.pageIndex;
                }
            }
        }
        return pageIndex;
    }

    public boolean isMaxingCell() {
        return mIsMaxCell;
    }

    /**
     * Returns -1 whenever not maximised, whatever mMaxCellIndex still holds.
     */
    public int getMaxingCellWinIndex() {
        return (isMaxingCell() ? mMaxCellIndex : -1);
    }

    /**
     * 获取当前屏幕中被选中的窗口索引
     * @return 获取窗口的index
     */
    public int getSelectWinIndex() {
        return mSelectWinIndex;
    }

    /**
     * isPlaying changes only through setPlayingFlag, which playLCOpenPB calls with true. Unknown
     * indices report false.
     */
    public boolean isWinIndexPlaying(int index) {
        boolean flag = false;
        CellWindowInfo info = getCellInfo(index);
        if(info != null){
            flag = info.isPlaying;
        }
        return flag;
    }

    /**
     * PTZ and EPTZ queries take a layout position, while setPTZMode and setEPTZMode take a window
     * index. After a swap the two numbers differ.
     */
    public boolean isPTZEnable(int pos) {
        boolean flag = false;
        CellWindowInfo info = getCellInfoByPos(pos);
        if(info != null){
            flag = info.enablePtz;
        }
        return flag;
    }

    public boolean isEPTZEnable(int pos) {
        boolean flag = false;
        CellWindowInfo info = getCellInfoByPos(pos);
        if(info != null){
            flag = info.enableEptz;
        }
        return flag;
    }

    public boolean isLongClickEnable() {
        return mIsLongClickEnable;
    }

    public boolean isFreezeMode() {
        return mFreezeMode;
    }

    /**
     * A position with no cell counts as empty.
     */
    public boolean isCellEmpty(int pos) {
        boolean flag = true;
        CellWindowInfo info = getCellInfoByPos(pos);
        if(info != null){
            flag = info.isEmpty;
        }
        return flag;
    }

    /**
     * A position with no cell counts as a placeholder, the same default as isCellEmpty.
     */
    public boolean isCellPlaceholder(int pos) {
        boolean flag = true;
        CellWindowInfo info = getCellInfoByPos(pos);
        if(info != null){
            flag = info.isPlaceholder;
        }
        return flag;
    }

    public String getToolbarText(int index) {
        String info = "";
        CellWindowInfo cellWindowInfo = getCellInfo(index);
        if(cellWindowInfo != null){
            info = cellWindowInfo.strToolbarText;
        }
        return info;
    }
    /**
     * 双击窗口，切换最大化/还原状态
     * @param position 窗口位置索引
     * @return 是否处理成功
     */
    public boolean onDBClick(int position) {
        //切换最大化状态
        return doMaxCell(position);
    }

    /**
     * This overload and onResumeWindow(int) both just toggle doMaxCell. Calling onMaxWindow while
     * already maximised therefore restores the grid. The three-argument overloads do the stream
     * work.
     */
    public boolean onMaxWindow(int position) {
        //切换最大化状态
        return doMaxCell(position);
    }

    public boolean onResumeWindow(int position) {
        //切换最大化状态
        return doMaxCell(position);
    }

    /**
     * 长按开始，进入拖动模式
     * @param position 窗口位置索引
     * @return 是否进入拖动模式
    **/
    public boolean onLongClickBegin(int position,float x, float y) {
        // The listener gets the gesture first. When it returns true it has consumed the press and
        // drag mode is not entered. The listener must be set before long presses arrive.
        if(mListener.onLongClickMoveBegin(getWinIndexByPostion(position), x, y)){
            return false;
        }else {
            // Drag mode starts only when not frozen, moving is allowed and no drag is already
            // running. The pressed window becomes the selection.
            if (!isFreezeMode() && mIsMoveMode && !mIsDragMode) {
                mIsDragMode = true;
                setSelectWinIndex(getWinIndexByPostion(position));
                return true;
            }
        }
        return false;
    }

    public boolean onLongClickMoving(int position, float x, float y){
        // Returns the inverse of the listener's answer, so true means the manager should still
        // treat the movement itself.
        return !mListener.onLongClickMoving(getWinIndexByPostion(position), x, y);
    }

    public boolean onLongClickMoveEnd(int position, float x, float y) {
        // A drag ends only if one was in progress and the listener did not consume the release. It
        // returns true just in that case.
        if(mListener.onLongClickMoveEnd(getWinIndexByPostion(position), x, y)){
            return false;
        }else{
            if (!isFreezeMode() && mIsMoveMode && mIsDragMode) {
                mIsDragMode = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Exchanges the layout positions of the two cells. Indices, players and page lists stay as
     * they are. Example: swapping positions 0 and 5 gives cell 0 winPos 5 and cell 5 winPos 0, so
     * getWinIndexByPostion(0) now returns 5. Returns false when either position has no cell.
     */
    public boolean doSwapCell(int pos1, int pos2){
        boolean flag = false;
        CellWindowInfo info1 = getCellInfoByPos(pos1);
        CellWindowInfo info2 = getCellInfoByPos(pos2);
        if(info1 != null && info2 != null){
            int tmpPos = info1.winPos;
            info1.winPos = info2.winPos;
            info2.winPos = tmpPos;
            flag = true;
        }
        return flag;
    }

    //前补空页任务
    public void doPrePageTask() {
        // Ignored when frozen or when paging is banned. On the first page the listener gets
        // onNomorePage(true) instead.
        if (!isFreezeMode() && mIsPageChage) {
            if(!isPrePageExist()){
                //没有上页
                mListener.onNomorePage(true);
                return;
            }
            // Removes at most one trailing empty page before stepping back. onlyClearOnce keeps
            // clearEmptyPage from also running its own jump to page 0.
            clearEmptyPage(false, true);
            switchToPage(getCurrentPageIndex() - 1, true);
        }
    }

    //前向空页检查
    private boolean isPrePageExist() {
        boolean flag = true;
        if (getCurrentPageIndex() == 0) {
            flag = false;
        }
        return flag;
    }

    //后向空页检查
    private boolean isNextPageExist() {
        boolean flag = true;
        // Uses getTotalPageNumber, which hides an empty last page unless mRetainEmpty is set, so
        // that page cannot be reached by paging forward. While maximised both sides are cell
        // counts.
        if (getTotalPageNumber() <= (getCurrentPageIndex() + 1)) {
            flag = false;
        }
        return flag;
    }

    public void doNextPageTask() {
        if (!isFreezeMode() && mIsPageChage) {
            if(!isNextPageExist()){
                //没有下页
                mListener.onNomorePage(false);
                return;
            }
            switchToPage(getCurrentPageIndex() + 1, true);
        }
    }

    /**
     * 通过key-value的形式，实现对于UI控制模块的抽象功能
     * @param key 控制类型定义
     * @param value value = 0 可用  value = 1 不可用
     */
    public void setUIControlMode(int key, int value) {
        // For every key, 1 means off or banned. Freeze becomes true only for 1, while the other
        // flags become true only for 0. Any other value, for example 2, leaves mFreezeMode false
        // and the other three flags false.
        switch (key){
            case Key_Freeze:
                mFreezeMode = (value == 1 ? true : false);
                break;
            case Key_BanMoving:
                mIsMoveMode = (value == 0 ? true : false);
                break;
            case Key_BanDragging:
                mIsDragMode = (value == 0 ? true : false);
                break;
            case Key_BanPageChange:
                mIsPageChage = (value == 0 ? true : false);
                break;
        }
    }

    public boolean onPreSetSpllitWindow(int maxNum, int count) {
        // Rebuilds the page layout for a new per-page count. Frozen mode refuses. The cap is
        // stored even when the count turns out unchanged.
        if(isFreezeMode()){
            return false;
        }
        mMaxCellNumber = maxNum;
        int index = getSelectPosition();
        // Maximised mode is left first, through the toggle in doMaxCell, so the layout is rebuilt
        // in grid terms.
        if(isMaxingCell()){
            doMaxCell(index);
        }
        // The same count returns false without rebuilding, after the cap and maximise handling
        // above have already run.
        if(mWinCountPerPage == count) {
            return false;
        }
        mPreWinCountPerPage = mWinCountPerPage;
        mWinCountPerPage = count;
        // With no previous split there is no meaningful selection, so the new current page is 0.
        index = mPreWinCountPerPage == 0 ? 0 : index;
        mPrePageIndex = mCurPageIndex;    //保存上一页
        // count must be non-zero here and in the loop below, since both divide by it. Example:
        // selected position 6 going from 4 to 9 per page gives page 6 / 9 = 0.
        mCurPageIndex = index / mWinCountPerPage;

        // Total cells are clipped to the cap, rounded up to whole pages, and kept to at least one
        // page. Example: 12 cells, cap 16, 9 per page gives (12 + 8) / 9 = 2 pages and 18 cells.
        int totalCellNum = mTotalCellNumber > mMaxCellNumber && mMaxCellNumber != 0 ? mMaxCellNumber : mTotalCellNumber;
        mTotalPageNumber = (totalCellNum + mWinCountPerPage - 1) / mWinCountPerPage;
        mTotalPageNumber = mTotalPageNumber == 0 ? 1 : mTotalPageNumber;
        mTotalCellNumber = mWinCountPerPage * mTotalPageNumber;
        // Page lists are rebuilt from positions. Position i lands on page i / count and records
        // the window index drawn there, so swapped cells keep their on-screen place.
        mPageList.clear();
        for(int i = 0; i < mTotalCellNumber; i++){
            int pageIndex = i / mWinCountPerPage;
            if(pageIndex >= mPageList.size()){
                PageInfo info = new PageInfo();
                info.pageIndex = pageIndex;
                mPageList.add(info);
            }
            mPageList.get(pageIndex).cellIndexList.add(getWinIndexByPostion(i));

            // Indices below the new total that have no cell yet get an empty one. A position saved
            // in mCellWinPosMap is restored and consumed; otherwise the position equals the index.
            if(!mCellWinMap.containsKey(i)){
                CellWindowInfo info = new CellWindowInfo();
                info.index = i;
                info.player = null;
                info.isEmpty = true;
                if(mCellWinPosMap.get(i) != null){
                    info.winPos = mCellWinPosMap.get(i);
                    mCellWinPosMap.remove(i);
                } else {
                    info.winPos = i;
                }
                mCellWinMap.put(i, info);
            }
        }
        //剔除空页
        clearEmptyPage(false, false);
        return true;
    }

    public boolean onAfterSetSpllitWindow(int total) {
        // Reports the counts and page indices saved by onPreSetSpllitWindow. Called after it, this
        // lets the listener run onChangeSplit with them.
        if(mListener != null){
            mListener.onSplitNumber(mWinCountPerPage, getCurrentPageIndex(), mPreWinCountPerPage, mPrePageIndex);
        }
        return true;
    }

    public void notifyWinConflictDeal(int index, LCOpenSDK_PlayWindow player) {
        // Looks the cell up by position and binds the given player to it with a fresh listener.
        // The cell's previous player is not stopped, and cameraInfo and isEmpty are left
        // unchanged.
        CellWindowInfo info = getCellInfoByPos(index);
        if(info != null) {
            PlayerWindowListener pwListener = new PlayerWindowListener(this);
            player.setWindowListener(pwListener);
            info.player = player;
            info.listener = pwListener;
        }
    }

    public boolean setPTZMode(int winIndex, boolean enable) {
        boolean result = false;
        CellWindowInfo info = getCellInfo(winIndex);
        if(info != null) {
            info.enablePtz = enable;
            result = true;
        }
        return result;
    }

    public boolean setEPTZMode(int winIndex, boolean enable) {
        boolean result = false;
        CellWindowInfo info = getCellInfo(winIndex);
        if(info != null) {
            info.enableEptz = enable;
            //还原缩放
            if(info.player != null) {
                // Zoom is reset by zooming by the reciprocal of the current scale. A scale of 2.0
                // gives doEZooming(0.5), bringing the view back to 1.
                float sca = info.player.getScale();
                info.player.doEZooming(1 / sca);
            }
            result = true;
        }
        return result;
    }

    public boolean setEnableSitPostion(int winIndex, boolean enable) {
        boolean result = false;
        CellWindowInfo info = getCellInfo(winIndex);
        if(info != null) {
            info.enableSitPosition = enable;
            result = true;
        }
        return result;
    }

    public boolean setLongClickEnable(boolean enable) {
        mIsLongClickEnable = enable;
        return true;
    }

    public boolean setFreezeMode(boolean enable) {
        mFreezeMode = enable;
        return true;
    }

    public boolean setMoveMode(boolean enable) {
        mIsMoveMode = enable;
        return true;
    }

    /**
     * 更改窗口的选中焦点
     * @param winIndex
     * @return
     */
    public boolean setSelectWinIndex(int winIndex) {
        //设置前保存原位置
        int preWindex = mSelectWinIndex;
        //更改当前
        mSelectWinIndex = winIndex;

        // The listener is notified on every call, even when the index has not changed.
        if(mListener != null){
            mListener.onSelectWinIndexChange(mSelectWinIndex, preWindex);
        }
        return true;
    }

    public boolean setToolbarText(int index, String text) {
        boolean flag = false;
        CellWindowInfo info = getCellInfo(index);
        if(info != null){
            info.strToolbarText = text;
            flag = true;
        }
        return flag;
    }

    /**
     * 设置指定屏的播放状态
     * @param index
     * @param isPlaying 该屏是否播放
     * @return
     */
    public boolean setPlayingFlag(int index, boolean isPlaying){
        // true also marks the cell non-empty, which affects page fullness and trimming. false
        // leaves isEmpty alone.
        boolean flag = false;
        CellWindowInfo info = getCellInfo(index);
        if(info != null){
            info.isPlaying = isPlaying;
            if(isPlaying){
                info.isEmpty = false;
            }
            flag = true;
        }
        return flag;
    }

    /**
     * 切换指定位置窗口的最大化/还原状态
     * @param position 窗口位置索引
     * @return
     */
    private boolean doMaxCell(int position) {
        //冻结模式下不处理
        if(mFreezeMode){
            return false;
        }
        // The page index is captured before the toggle because doPageChange reports it as the
        // previous page. A position with no cell returns false and changes nothing.
        int prePageIndex = mCurPageIndex;    //保存上一页
        CellWindowInfo info = getCellInfoByPos(position);
        if(info == null){
            return false;
        } else {
            setSelectWinIndex(info.index);
            // On restore the flag is cleared before doPageChange, so getCurrentPageIndex reports
            // the grid page. The listener's doResumeCell result is returned.
            if (mIsMaxCell) {
                mIsMaxCell = false;
                //2：还原窗口
                mListener.doPageChange(getCurrentPageIndex(), prePageIndex, mSelectWinIndex, 2);
                return mListener.doResumeCell(position);
            } else {
                // On maximise the index is stored and the flag set before doPageChange, so
                // getCurrentPageIndex reports the selected position. The listener's doMaxCell
                // result is returned.
                mMaxCellIndex = info.index;
                mIsMaxCell = true;
                //上报回调，1：最大化窗口
                mListener.doPageChange(getCurrentPageIndex(), prePageIndex, mSelectWinIndex, 1);
                return mListener.doMaxCell(position);
            }
        }
    }

    /**
     * 切换到指定页面；最大化窗口时，pageIndex为窗口位置
     * @param pageIndex 目标页面
     * @param updateIndex 是否更新选中焦点
     */
    private void switchToPage(int pageIndex, boolean updateIndex){
        // In grid mode the selected slot within a page is kept. Target position = count * page +
        // selectedPos % count. Example: 4 per page, selected position 6, moving to page 0 gives
        // position 2. The listener gets type 0.
        if(!isMaxingCell()){
            int curIndex = (getSelectPosition() == -1? 0 : getSelectPosition());
            int pos = mWinCountPerPage * pageIndex + curIndex % mWinCountPerPage;
            mPrePageIndex = mCurPageIndex;    //保存上一页
            mCurPageIndex = pageIndex;
            if(updateIndex){
                setSelectPosition(pos, false);
            }
            //0：翻页
            mListener.doPageChange(getCurrentPageIndex(), mPrePageIndex, getWinIndexByPostion(pos), 0);
        } else {
            //最大化窗口时，切页
            int curIndex = getSelectPosition();
            mPrePageIndex = mCurPageIndex;    //保存上一页
            mCurPageIndex = pageIndex / mWinCountPerPage;

            if(updateIndex) {//是否需要切换焦点屏
                setSelectPosition(pageIndex, false);
            }
            mMaxCellIndex = getWinIndexByPostion(pageIndex);
            //上报回调
            mListener.doPageChange(pageIndex, curIndex, getWinIndexByPostion(pageIndex), 0);
        }
    }

    private void clearEmptyPage(boolean clearAll, boolean onlyClearOnce) {
        // With clearAll, nothing is trimmed unless every cell in the map is empty.
        if(clearAll) {
            for(Map.Entry<Integer,CellWindowInfo> infoEntry : mCellWinMap.entrySet()){
                if (!infoEntry.getValue().isEmpty) {
                    return;
                }
            }
        }
        // The last page is removed while it is all empty and the page before it is not full. An
        // empty page after a full page survives, since it is the spare room createPlayer adds.
        // Example: 4 per page, 3 pages, one player on page 1, page 2 empty: page 2 goes, and the
        // loop stops at page 1.
        while(mTotalPageNumber > 1) {
            PageInfo tailInfo = getPageInfo(mTotalPageNumber - 1);
            PageInfo preInfo = getPageInfo(mTotalPageNumber - 2);
            if(tailInfo != null &&
                    tailInfo.isDataEmpty() &&
                    preInfo != null &&
                    !preInfo.isDataFull()){
                mTotalPageNumber--;
                mTotalCellNumber = mTotalPageNumber * mWinCountPerPage;
                //进一步删除从尾索引删除
                for(Integer i : tailInfo.cellIndexList){
                    // Swapped positions of removed cells are saved by index so that re-created
                    // cells get them back.
                    if(mCellWinMap.get(i).winPos != i) {
                        mCellWinPosMap.put(i, mCellWinMap.get(i).winPos);
                    }
                    mCellWinMap.remove(i);
                }
                mPageList.remove(tailInfo);
            } else {
                break;
            }
            // Returns after the first removal, which also skips the page-reset checks below.
            if(onlyClearOnce) {
                return;
            }
        }
        //如果当前页面不存在了，切到第一页
        if(mCurPageIndex >= mTotalPageNumber) {
            for(Map.Entry<Integer,CellWindowInfo> infoEntry : mCellWinMap.entrySet()){
                stopPlay(infoEntry.getKey(), infoEntry.getValue().player);
            }
            switchToPage(0, true);
        }
        PageInfo tailInfo = getPageInfo(mTotalPageNumber - 1);
        if(!mRetainEmpty && tailInfo != null && tailInfo.isDataEmpty() &&
                mCurPageIndex > (mTotalPageNumber - 1) &&
                mTotalPageNumber > 1){
            for(Map.Entry<Integer,CellWindowInfo> infoEntry : mCellWinMap.entrySet()){
                stopPlay(infoEntry.getKey(), infoEntry.getValue().player);
            }
            switchToPage(0, true);
        }
    }

    /**
     * 设置选中的窗口位置
     * @param position
     * @param isSwitchPage 是否切换页面
     * @return
     */
    private boolean setSelectPosition(int position, boolean isSwitchPage) {
        // Positions at or past mTotalCellNumber are rejected without touching the selection.
        if(position >= mTotalCellNumber) {
            return false;   //异常Index
        }
        // The current page is computed from the old selection before setSelectWinIndex changes it.
        // Example: 4 per page, old position 1, new position 5 with isSwitchPage: page 1 differs
        // from page 0, so switchToPage(1, false) runs.
        int curIndex = getSelectPosition();
        int toPage = position / mWinCountPerPage;
        int curPage = curIndex / mWinCountPerPage;

        //更新当前选择索引
        setSelectWinIndex(getWinIndexByPostion(position));

        // 显示焦点框
        mListener.doShowFocusCell(position);

        //分屏切换策略
        if(toPage != curPage && isSwitchPage) {
            switchToPage(toPage, false);
        }
        // In a multi-cell grid, every other cell on the current page gets doHideFocusCell, so only
        // the chosen position keeps a focus frame.
        if(!isMaxingCell() && mWinCountPerPage != 1){
            PageInfo info = getPageInfo(mCurPageIndex);
            if(info != null){
                for(Integer index : info.cellIndexList){
                    CellWindowInfo windowInfo = getCellInfo(index);
                    if(windowInfo != null && windowInfo.winPos != position){
                        mListener.doHideFocusCell(windowInfo.winPos);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Converts the selected window index to its layout position. It returns 0 when the selected
     * index has no cell.
     */
    private int getSelectPosition(){
        return getPositionByWinIndex(getSelectWinIndex());
    }

    public void setFishEyeMode(int index, boolean set) {
        CellWindowInfo info = getCellInfo(index);
        if(info != null) {
            info.enableFishEye = set;
        }
    }

    /**
     * Fisheye and sit-position queries take a position, while setFishEyeMode and
     * setEnableSitPostion take a window index.
     */
    public boolean isFishEyeMode(int pos) {
        boolean flag = false;
        CellWindowInfo info = getCellInfoByPos(pos);
        if(info != null){
            flag = info.enableFishEye;
        }
        return flag;
    }

    public boolean isSitPositionMode(int pos) {
        boolean flag = false;
        CellWindowInfo info = getCellInfoByPos(pos);
        if(info != null){
            flag = info.enableSitPosition;
        }
        return flag;
    }

    public boolean isCustomStopPlay() {
        return mCustomStopPlay;
    }

    public void setCustomStopPlay(boolean custom) {
        mCustomStopPlay = custom;
    }

    public boolean isRetainEmpty() {
        return mRetainEmpty;
    }

    public void setRetainEmpty(boolean retain) {
        mRetainEmpty = retain;
    }

    public boolean isDispatchTouchEvent() {
        return mDispatchTouchEvent;
    }

    public void setDispatchTouchEvent(boolean mDispatchTouchEvent) {
        this.mDispatchTouchEvent = mDispatchTouchEvent;
    }

    /**
     * 切换主次屏标志
     */
    public void switchPlayBrother(int index) {
        // Toggles the per-cell flag. Every start path reads it through isPlayBrother to decide
        // whether to call switcherPlayer(false, false) after opening the second stream.
        CellWindowInfo info = getCellInfo(index);
        if(info != null){
            info.isPlayBrother = !info.isPlayBrother;
        }
    }

    public boolean isPlayBrother(int index) {
        boolean flag = false;
        CellWindowInfo info = getCellInfo(index);
        if(info != null){
            flag = info.isPlayBrother;
        }
        return flag;
    }

    /**
     * Null players are ignored, so callers can pass any cell's player without checking it.
     */
    public void stopPlay(int index, LCOpenSDK_PlayWindow player) {
        if(player != null) {
            // The snapshot is taken before any stop call, while the player still has a frame to
            // capture.
            saveSnapshot(index, player);
            // The branch is chosen by substrings of the play info, checked in order. An unknown
            // index yields "" and falls through to the generic branch.
            if (!TextUtils.isEmpty(getPlayInfo(index)) && getPlayInfo(index).contains("LCRTCamera")) {
                player.stopRtspReal();
            } else
                if (!TextUtils.isEmpty(getPlayInfo(index)) && getPlayInfo(index).contains("LCPBCamera")) {
                    // Playback play info is parsed with Gson into LCPBCamera, and stopLCOpenPB
                    // picks between the cloud stop and the playback stop.
                    LCPBCamera recordInfo = new Gson().fromJson(getPlayInfo(index), LCPBCamera.class);
                    if (recordInfo != null) {
                        stopLCOpenPB(player, recordInfo);
                    }
                } else {
                    //主次屏流一起关闭
                    player.stopBrotherPlay();
                    // The generic branch closes the second stream before the main one.
                    // mCustomStopPlay selects which stopPlay overload runs.
                    if (mCustomStopPlay) {
                        // 自定义停止
                        player.stopPlay(true);
                    } else {
                        // 标准停止
                        player.stopPlay();
                    }
                }
        }
    }
    /**
     * 停止视频流时，保存当前画面截图。
     */
    //视频截图
    public void saveSnapshot(int index, LCOpenSDK_PlayWindow player){
        // The snapshot is stored under the play-info string, not the window index, and is skipped
        // when there is no play info.
        String cameraInfo = getPlayInfo(index);
        if (!TextUtils.isEmpty(cameraInfo)) {
            ScreenshotManager.getInstance().putScreenshot(cameraInfo,player);
        }
    }

    public void startPlay(LCOpenSDK_PlayWindow player ,String playInfo){
        if(player != null) {
            // Live play info is parsed with Gson, and its token, device id, key, channel id and
            // mode are passed straight to playRtspReal.
            if (!TextUtils.isEmpty(playInfo) && playInfo.contains("LCRTCamera")) {
                LCRTCamera rtcamera = new Gson().fromJson(playInfo, LCRTCamera.class);
                if (rtcamera != null) {
                    // 设置播放窗口属性
                    String token = rtcamera.getCameraParam().getToken();
                    String deviceid = rtcamera.getCameraParam().getDeviceID();
                    String encryptKey = rtcamera.getCameraParam().getEncryptKey();
                    int channelid = rtcamera.getCameraParam().getChannelID();
                    int bateMode = rtcamera.getCameraParam().getBateMode();
                    player.playRtspReal(token, deviceid, encryptKey, channelid, bateMode);
                }
            } else if (!TextUtils.isEmpty(playInfo) && playInfo.contains("LCPBCamera")) {
                // Playback play info is parsed into LCPBCamera and started through playLCOpenPB,
                // which also records the file's time range.
                LCPBCamera pbcamera = new Gson().fromJson(playInfo, LCPBCamera.class);
                if (pbcamera != null) {
                    playLCOpenPB(player, pbcamera);
                }
            } else {
                //离线设备不开流
                boolean isOffline = mCellWinMap.get(player.getIndex()).isOfflineDevice;
                // The generic branch looks the cell up by the player's own getIndex(), so that
                // index must be a key in mCellWinMap. Offline devices, empty play info and the
                // JSON null text open no stream.
                if(!isOffline && !TextUtils.isEmpty(playInfo) && !JsonNull.INSTANCE.toString().equals(playInfo)) {
                    player.playWithJsonString(playInfo);
                }
            }
        }
    }

    /**
     * 跳转到指定时间
     * @param index
     * @param delta 跳转时间
     */
    public void seekByTime(int index, long delta) {
        // For playback play info, delta is cast to int and used as the target time in
        // seekLCOpenPBByTime. Any other stream uses seekAsync(delta) unchanged. A missing player
        // does nothing.
        LCOpenSDK_PlayWindow player = getPlayer(index);
        if(player != null){
            String playInfo = getPlayInfo(index);
            if(!TextUtils.isEmpty(playInfo) && playInfo.contains("LCPBCamera")){
                LCPBCamera pbcamera = new Gson().fromJson(playInfo, LCPBCamera.class);
                if(pbcamera != null){
                    seekLCOpenPBByTime(index, (int)delta, pbcamera);
                }
            } else {
                player.seekAsync(delta);
            }
        }
    }

    /**
     * 更新播放器的播放参数
     * @param winIndex
     * @param playbackUrl 播放参数（JSON字符串）
     */
    public void changePlayParams(int winIndex, String playbackUrl) {
        LCOpenSDK_PlayWindow player = getPlayer(winIndex);
        if(player != null){
            player.changePlayParams(playbackUrl);
        }
    }

    /**
     * Matches by reference. Returns 0 for a null player, an empty map or no match, which is
     * indistinguishable from window 0.
     */
    private int getWinIndexByPlayer(LCOpenSDK_PlayWindow player){
        if(player == null || mCellWinMap.size() == 0){
            return 0;
        }

        for (Map.Entry<Integer, CellWindowInfo> cellInfo :mCellWinMap.entrySet()){
            if(cellInfo.getValue().player == player){
                return cellInfo.getKey();
            }
        }
        return 0;
    }

    /**
     * 录像回放跳转到指定时间
     * @param index
     * @param time
     * @param record
     */
    public void seekLCOpenPBByTime(int index, int time, LCPBCamera record){
        if(record == null) {
            return;
        }
        // A new entry starts at 0..0. Because the in-range test below is strict, a time can never
        // fall inside it, so the first seek for a window always restarts playback.
        if(!mLCOpenExInfoMap.containsKey(index)) {
            mLCOpenExInfoMap.put(index, new LCOpenExInfo());
        }
        LCOpenExInfo opinfo = mLCOpenExInfoMap.get(index);
        int startTime = opinfo.getStartTime();
        int endTime   = opinfo.getEndTime();
        LCOpenSDK_PlayWindow player = getPlayer(index);
        // An empty record list, or a time after every file, returns without touching the player.
        List<LCPBRecordFileInfo> RecordInfoList = record.getCameraParam().getRecordFilelist();
        if (RecordInfoList == null || RecordInfoList.size() == 0) {
            return;
        }

        int fileIndex = getFileIndex(time, RecordInfoList);
        if(fileIndex < 0){
            return;
        }
        LCPBRecordFileInfo itemRecord = RecordInfoList.get(fileIndex);
        //若当前时间在当前段内进行快进快退，否则需要跨文件分段流的建立
        record.getCameraParam().setFileIndex(fileIndex);
        // The found file index and offset are written into the record passed in, and playLCOpenPB
        // reads them from there. Example: file 1000..1600 and time 1200 give offset 200. Time 900
        // snapped forward to that file gives -100, clamped to 0.
        int offset = time - itemRecord.getBeginTime();
        offset = (offset <= 0 ? 0 : offset);     //指定时间 单位 秒
        record.getCameraParam().setOffsetTime(offset);

        if (player != null) {
            // Strictly inside the range of the file last started for this window, a playing window
            // seeks by time minus that file's start: start 1000, time 1200 gives seekAsync(200).
            // Otherwise playback restarts through playLCOpenPB, with onStreamStartRequest sent
            // first.
            if(time > startTime && time < endTime) {
                if(!isWinIndexPlaying(index)){
                    if (mListener != null) {
                        mListener.onStreamStartRequest(index);
                    }
                    playLCOpenPB(player, record);
                } else {
                    player.seekAsync(time - startTime);
                }
            } else {
                if (mListener != null) {
                    mListener.onStreamStartRequest(index);
                }
                playLCOpenPB(player, record);
            }
        }
    }

    /**
     * 检查时间戳落在哪一个文件分段中
     * @param setPosition 时间戳
     * @param records 录像文件列表
     * @return 文件分段索引，未找到为-1
     */
    public int getFileIndex(int setPosition, List<LCPBRecordFileInfo> records ){
        // Files are checked in list order. The first file whose range holds the time in [begin,
        // end) wins, or else the first file beginning after it, which snaps a gap forward. Example
        // with [100,200) and [300,400): 150 gives 0, 250 gives 1, 450 gives -1.
        if (records == null || records.size() == 0){
            return -1;
        }
        for(int i = 0; i < records.size(); i++){
            LCPBRecordFileInfo temp = records.get(i);
            long beginTime = temp.getBeginTime();
            long endTime = temp.getEndTime();
            long delta = setPosition;
            if((delta >= beginTime && delta < endTime ) ||
               (delta < beginTime)){
                return i;
            }
        }
        return -1;
    }

    public void playLCOpenPB(LCOpenSDK_PlayWindow player, LCPBCamera record) {
        // A null player or record does nothing.
        if(player == null || record == null) {
            return;
        }

        // 设置播放窗口属性
        String token = record.getCameraParam().getToken();
        String deviceid = record.getCameraParam().getDeviceID();
        int channelid = record.getCameraParam().getChannelID();
        String encryptKey = record.getCameraParam().getEncryptKey();
        List<LCPBRecordFileInfo> RecordInfoList = record.getCameraParam().getRecordFilelist();
        // Without record files it only seeks to 0 and returns, so no playing flag or time range is
        // recorded.
        if(RecordInfoList == null || 0 == RecordInfoList.size()) {
            player.seekAsync(0L);
            return;
        }

        // Uses the file index stored in the record, which seekLCOpenPBByTime sets. It must lie
        // inside the list.
        LCPBRecordFileInfo recordinfo = RecordInfoList.get(record.getCameraParam().getFileIndex());
        // The cloud path uses the file's record id and type, the stored offset, and a fixed final
        // argument of 24 * 60 * 60 = 86400.
        if (record.getCameraParam().getIsCloud()) {
            //云录像
            String recordid = recordinfo.getRecordID();
            int recordtype = recordinfo.getRecordType();
            int offsettime = record.getCameraParam().getOffsetTime();
            player.playCloud(token, deviceid, channelid + "", encryptKey,
                    recordid, recordtype, offsettime, 24 * 60 * 60);
        } else {
            // By-file playback passes the file's begin and end times scaled by 1000, together with
            // the stored offset.
            if (record.getCameraParam().getIsByFile()) {
                //按文件回放
                String recordid = recordinfo.getRecordID();
                int offsettime = record.getCameraParam().getOffsetTime();
                player.playRtspPlayback(token, deviceid, channelid, encryptKey,
                        recordid, (long) recordinfo.getBeginTime() * 1000L, (long) recordinfo.getEndTime() * 1000L, offsettime);
            } else if(record.getCameraParam().getIsByTime()) {
                //按UTC时间回放
                long beginTime = (long) recordinfo.getBeginTime() + record.getCameraParam().getOffsetTime();
                // UTC playback shifts the begin time by the offset before scaling. Example: begin
                // 5000 plus offset 30 gives 5030 * 1000.
                player.playRtspPlaybackByUtcTime(token, deviceid, encryptKey, channelid, beginTime * 1000L, (long) recordinfo.getEndTime() * 1000L);
            } else {
                //按时间回放
                player.playRtspPlayback(token, deviceid, channelid, encryptKey,
                        recordinfo.getRecordID(),
                        (long) record.getCameraParam().getStartTime() * 1000L, (long) record.getCameraParam().getEndTime() * 1000L,
                        record.getCameraParam().getOffsetTime());
            }
        }
        // The playing flag is set by the player's own index, while the time range is stored under
        // the index found by player identity.
        setPlayingFlag(player.getIndex(), true);
        int winIndex = getWinIndexByPlayer(player);
        LCOpenExInfo opinfo;
        if(mLCOpenExInfoMap.containsKey(winIndex)) {
            opinfo = mLCOpenExInfoMap.get(winIndex);
        } else {
            opinfo = new LCOpenExInfo();
            mLCOpenExInfoMap.put(winIndex, opinfo);
        }
        opinfo.setStartTime(recordinfo.getBeginTime());
        opinfo.setEndTime(recordinfo.getEndTime());

    }

    /**
     * Cloud records stop with stopCloud and others with stopRtspPlayback. Through stopPlay the
     * player is never null here.
     */
    public void stopLCOpenPB(LCOpenSDK_PlayWindow player, LCPBCamera record) {
        if(record == null) {
            return;
        }

        boolean isCloud = record.getCameraParam().getIsCloud();
        if(isCloud) {
            player.stopCloud();
        } else {
            player.stopRtspPlayback();
        }
    }

    /**
     * An inner class, so both checks can use getCellInfo on the outer map. Missing cells count as
     * empty in both checks.
     */
    private class PageInfo {
        int pageIndex;
        List<Integer> cellIndexList;

        public PageInfo(){
            cellIndexList = new ArrayList<Integer>();
        }

        /**
         * True when no listed cell is occupied. A page with no cells is empty.
         */
        public boolean isDataEmpty(){
            boolean flag = true;
            for(Integer index : cellIndexList){
                CellWindowInfo cellInfo = getCellInfo(index);
                if(cellInfo != null && !cellInfo.isEmpty){
                    flag = false;
                    break;
                }
            }
            return flag;
        }

        /**
         * True only when every listed cell exists and is occupied. A page with no cells counts as
         * full, which happens while the per-page count is 0.
         */
        public boolean isDataFull(){
            boolean flag = true;
            for(Integer index : cellIndexList){
                CellWindowInfo cellInfo = getCellInfo(index);
                if(cellInfo == null || cellInfo.isEmpty){
                    flag = false;
                    break;
                }
            }
            return flag;
        }
    }

    /**
     * 单个窗口的数据映射
     */
    private class CellWindowInfo{
        /**
         * index is the cell's fixed identity and map key. winPos changes only through doSwapCell
         * and through restoring a saved position.
         */
        int index;//窗口索引
        int winPos;//窗口绘制布局位置
        /**
         * player is null when nothing is bound. cameraInfo outlives the player, so stopPlay and
         * saveSnapshot can still read it.
         */
        LCOpenSDK_PlayWindow player;
        String cameraInfo;
        String brotherCameraInfo;   //主辅屏
        boolean isPlayBrother = false;      //主次屏标志
        boolean enableFishEye = false;
        boolean enablePtz=false;
        boolean enableEptz = false;
        boolean enableSitPosition = false;
        /**
         * isEmpty drives page fullness, page trimming and isPlayerExist. It starts true and
         * changes on bind, unbind and setPlayingFlag(true).
         */
        boolean isEmpty=true;
        boolean isPlaceholder = false;
        boolean isPlaying=false;
        boolean isCloseByUser = false;
        boolean isPauseByUser = false;
        boolean isOfflineDevice = false;
        String strToolbarText = "";           //当前窗口需要显示的抬头
        Map<String, String> contents;     //当前显示内容
        Map<Integer, String> btnTexts;   //UI按钮文字
        /**
         * The same listener object that is registered on the player. The clear paths null it
         * together with the player's registration.
         */
        LCOpenSDK_EventListener listener;
    }

    /**
     * Holds the begin and end time, in the record file's own units, of the file most recently
     * started by playLCOpenPB. Both start at 0 until that runs.
     */
    private class LCOpenExInfo{
        private int startTime = 0;
        private int endTime = 0;

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }
    }

    public  boolean switchPage(int destPage){
        return true;
    }
}
