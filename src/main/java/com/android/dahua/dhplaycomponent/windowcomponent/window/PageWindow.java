/*
 * Lays out a page of video cells (CellWindow) inside a FrameLayout by giving each cell absolute
 * margins and a size taken from a CellWindowPosition grid, and handles paging, maximizing,
 * swapping and tap selection for those cells. mCellWindow maps a global cell index to its view. At
 * most 16 distinct views are created and kept in mCellWindowPool, and indices of 16 or more reuse
 * the view at index modulo 16. initPageWindow must run first, because nearly every method reads
 * mParent, mPosition and the parent's page handle. Layout happens both directly, by setting
 * LayoutParams, and deferred, through the handler field, whose message codes 0, 1 and 2 re-run
 * layout and then move the selection border.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CellWindowPosition;
import com.velvara.logmodule.LogHelperEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子Cell布局类
 * 子Cell通过setMargin等方式布局
 */
public class PageWindow extends FrameLayout{
    /**
     * Upper bound on distinct cell views and on cells per page; resetSplitMode ignores larger page
     * sizes, and global indices at or above it reuse the view at index % 16.
     */
    public final static int MAX_PAGE_CELL_NUMBER = 16;//每一页最多16个cell
    private static final int clickMSG_ID = 5;               //点击事件ID
    private static final String TAG = PageWindow.class.getSimpleName();
    /**
     * Milliseconds a tap on the already selected cell waits before it is reported as a click,
     * which gives a second tap time to cancel it.
     */
    private final static int click_DelayTime = 400;          //cell单击事件判定双击效果的延迟时间

    /**
     * Zero means the cell count is unbounded, so resetSplitMode rounds the total up to whole pages
     * and insertCellWindow4Page may append pages; a non-zero value fixes the total.
     */
    private int mMaxCellNumber = MAX_PAGE_CELL_NUMBER;
    /**
     * Number of global cell indices in use across all pages; it may exceed 16 because keys past 15
     * share views.
     */
    private int mTotalCellNumber = MAX_PAGE_CELL_NUMBER;

    private PlayWindow mParent;
    /**
     * Key is the global cell index (page * cells per page + slot); the same view can appear under
     * several keys.
     */
    private HashMap<Integer, CellWindow> mCellWindow = new HashMap<Integer, CellWindow>();       //根据格子的位置获取格子的VideoWindow
    /**
     * Distinct views created by this page, each held once; used when removing, hiding and
     * refreshing so that a shared view is handled only once.
     */
    private List<CellWindow> mCellWindowPool = new ArrayList<CellWindow>();
    /**
     * Written in both directions by swapWindowPosition; updateCellWindows falls back to the key
     * itself when no entry exists.
     */
    private HashMap<Integer, Integer> mPositionIndexMap = new HashMap<Integer, Integer>();      //格子位置和通道索引映射

    private CellWindowPosition mPosition;                    //格子位置位图类
    private CellWidowBorder mCellWindowBorder;               //格子边框

    private int mPageCellNumber;                             //本页显示格子个数
    private int mPageIndex;                                  //页索引

    /**
     * False until the first onLayout, which then attaches the cells and posts the first layout
     * message.
     */
    private boolean bAddCellView = false;                    //是否添加cell子view

    /**
     * None of the constructors creates cells; initPageWindow must follow before the view is laid
     * out or touched.
     */
    public PageWindow(Context context) {
        super(context);
    }

    public PageWindow(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public PageWindow(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * 重置格子，解决引用冲突
     * @param start 页索引起始位置
     * @param end 页索引结束位置
     */
    private void dealWinConflict(int start, int end) {
        // Compares every pair i < j of keys in [start, end). When both hold the same view, key j
        // gets a freshly initialized view at position j, video on the shared view is stopped, the
        // new view joins the pool, and the parent's player component is told which play window now
        // serves index j. Keys without a view are skipped.
        for (int i = start; i < end; i++) {
            CellWindow window = mCellWindow.get(i);
            if (window == null) continue;

            for (int j = i + 1; j < end; j++) {
                if (window.equals(mCellWindow.get(j))) {
                    LogHelperEx.d("46085", "mCellWindow " + i + " equals " + j);

                    CellWindow resetWindow = new CellWindow(getContext());
                    resetWindow.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle()
                            , mParent.getPolicy(), j);
                    resetWindow.setPosition(j);
                    window.getCellPlayWin().stopVideo();

                    mCellWindow.put(j, resetWindow);
                    mCellWindowPool.add(resetWindow);

                    //LC播放器组件设置格子播放窗口
                    mParent.getPlayerComponent().notifyWinConflictDeal(j, resetWindow.getCellPlayWin().getLCPlayWindow());
                }
            }

        }
    }

    /**
     * 将当前页的格子布局并添加到画布，其余池中格子移出画布
     * @param cellWindowArray 全局格子数组
     */
    private void updateCellWindows(HashMap<Integer, CellWindow> cellWindowArray) {
        int width = mParent.getMeasuredWidth();
        int height = mParent.getMeasuredHeight();
        Rect availableRect = new Rect(0, 0, width, height);

        // Detaches pool cells so that only the current page's cells end up attached; the loop
        // stops at whichever of the pool and the given map is smaller.
        for (int i = 0; i < Math.min(mCellWindowPool.size(), cellWindowArray.size()); i++) {
            if (mCellWindowPool.get(i).getParent() != null) {
                removeView(mCellWindowPool.get(i));
            }
        }

        //遍历新页的mCellWindow，将需要显示的格子变为可视
        for (int i = mParent.getCurrentPage() * mParent.getPageCellNumber()
                ; i < (mParent.getCurrentPage() + 1) * mParent.getPageCellNumber(); i++) {
            CellWindow cellWindow = cellWindowArray.get(i);
            if (cellWindow == null) continue;

            //获取格子的实际显示索引
            Integer index = mPositionIndexMap.get(i);
            // Without a swap entry, the play window index equals the global key.
            if (index == null) {
                index = i;
            }

            cellWindow.getCellPlayWin().getLCPlayWindow().setIndex(index);
            LayoutParams param = getRelativeParam(mPosition.getCellWindowRect((i % mParent.getPageCellNumber()), availableRect));
            cellWindow.setLayoutParams(param);
            cellWindow.showCellWindow();

            // addView is skipped for views already attached, since a shared view can be reached
            // through more than one key.
            if (cellWindow.getParent() == null) {
                addView(cellWindow);
            }

        }
    }

    /**
     * 初始化窗体显示
     * @param parent 父窗口
     * @param pageIndex 页索引
     * @param windowNumber 页格子显示数量
     * @param maxCellNumber 总格子数
     */
    public void initPageWindow(PlayWindow parent, int pageIndex, int windowNumber, int maxCellNumber) {
        // When maxCellNumber is 0, mTotalCellNumber keeps its previous value (16 by default).
        mMaxCellNumber = maxCellNumber;

        if (maxCellNumber != 0) {
            mTotalCellNumber = maxCellNumber;
        }

        mParent = parent;
        mPageIndex = pageIndex;
        mPageCellNumber = windowNumber;
        // mParent and mPosition must be set before getCellWindowArray, which builds views from
        // mParent and lays them out through updateCellWindows.
        mPosition = new CellWindowPosition(windowNumber);

        //初始化全局格子
        mCellWindow = getCellWindowArray();

        //构造全局格子池
        mCellWindowPool.clear();
        // The map from getCellWindowArray holds at most 16 distinct views, so the pool receives
        // each of them once.
        for (int i = 0; i < Math.min(mCellWindow.size(), MAX_PAGE_CELL_NUMBER); i++) {
            mCellWindowPool.add(mCellWindow.get(i));
        }

        // Only the first page's slots are reset; slot 0 takes focus and the rest lose it.
        for (int i = 0; i < windowNumber; i++) {
            CellWindow cellWindow = mCellWindow.get(i);
            if (cellWindow == null) continue;

            cellWindow.stopVideo();
            cellWindow.reloadToolbarResource();
            cellWindow.showCellWindow();

            if (i == 0) {
                cellWindow.showFocus();
            } else {
                cellWindow.lostFocus();
            }
        }

        //超过当前格子显示数的cell隐藏
        for (int i = windowNumber; i < mTotalCellNumber; i++) {
            CellWindow cellWindow = mCellWindow.get(i);

            if (cellWindow != null) {
                cellWindow.hideCellWindow();
            }
        }

        setSplitModeInside();

        // The border is created after getCellWindowArray has detached every child, so it stays
        // attached; resetCellBorder then places it above the cells.
        mCellWindowBorder = new CellWidowBorder(getContext(), mParent.getCustomResource().getCellBorderColor());
        this.addView(mCellWindowBorder);
        resetCellBorder();
        resetCustomViewLayout();
    }

    /**
     * 获取总的格子数
     * @return 总格子数量
     */
    public int getCellWindowNumber() {
        // This can exceed the number of distinct views, since keys past 15 share views.
        return mTotalCellNumber;
    }

    /**
     * 重置格子数量
     * @param windowNumber 一页格子数
     * @param pageIndex 当前页索引
     * @param maxCellWindow 格子总数
     */
    public void resetCellWindowCount(int windowNumber, int pageIndex, int maxCellWindow) {
        resetSplitMode(windowNumber, pageIndex, maxCellWindow);
    }

    /**
     * 重置拼接模式
     * @param windowNumber 一页格子数
     * @param pageIndex 当前页索引
     * @param maxCellWindow 格子总数
     */
    public void resetSplitMode(int windowNumber, int pageIndex, int maxCellWindow) {
        LogHelperEx.d("46085", "resetSplitMode");
        // Page sizes above 16 are ignored and leave every field unchanged.
        if (windowNumber > MAX_PAGE_CELL_NUMBER) {
            return;
        }

        // Previous total, used below to decide whether views must be added or dropped.
        int temp = mTotalCellNumber;
        mMaxCellNumber = maxCellWindow;

        // With no fixed maximum, the total is rounded up to whole pages, so windowNumber must be
        // non-zero here. For example, 16 cells at 6 per page gives 16 % 6 = 4, so the total
        // becomes (2 + 1) * 6 = 18; at 4 per page it stays 16.
        if (maxCellWindow == 0) {
            if (mTotalCellNumber % windowNumber != 0) {
                mTotalCellNumber = (mTotalCellNumber / windowNumber + 1) * windowNumber;
            } else {
                mTotalCellNumber = (mTotalCellNumber / windowNumber) * windowNumber;
            }
        } else {
            mTotalCellNumber = maxCellWindow;
        }

        // The new page size and grid replace the old ones before any cell is laid out.
        mPageCellNumber = windowNumber;
        mPosition = new CellWindowPosition(windowNumber);
        mPageIndex = pageIndex;

        //更新拼接模式，需要将使用到的格子数量补齐mCellWindow，并添加到mCellWindowPool
        if (temp != mTotalCellNumber) {
            // Growth creates new views only for keys below 16; keys 16 and up reuse view i % 16,
            // so key 17 shares the view of key 1.
            if (mTotalCellNumber - temp > 0) {
                for (int i = temp; i < mTotalCellNumber; i++) {
                    CellWindow cellWindow;
                    if (i < MAX_PAGE_CELL_NUMBER) {
                        cellWindow = new CellWindow(getContext());
                        cellWindow.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(),
                                mParent.getPolicy(),  i);
                        cellWindow.setPosition(i);

                        mCellWindowPool.add(cellWindow);
                    } else {
                        cellWindow = mCellWindow.get(i % MAX_PAGE_CELL_NUMBER);
                    }

                    mCellWindow.put(i, cellWindow);
                }
            } else {
                // Shrinking hides and drops the surplus keys, while their views stay in the pool.
                for (int i = mTotalCellNumber; i < temp; i++) {
                    CellWindow cellWindow = mCellWindow.get(i);
                    if (cellWindow == null) continue;

                    cellWindow.hideCellWindow();
                    mCellWindow.remove(i);
                }
            }
        }

        // Key range of the requested page; 6 per page on page 2 gives keys 12 to 17.
        int beginIndex = windowNumber * mPageIndex;
        int endIndex = windowNumber * (mPageIndex + 1);

        //解决mCellWindow同一引用的问题
        dealWinConflict(beginIndex, endIndex);

        //将mCellWindow更新至新页面
        updateCellWindows(mCellWindow);

        //将加入mCellWindowPool的格子隐藏，再重新显示
        for (int i = 0; i < mCellWindowPool.size(); i++) {
            mCellWindowPool.get(i).hideCellWindow();
        }

        for (int i = beginIndex; i < endIndex; i++) {
            CellWindow window = mCellWindow.get(i);
            if (window == null) continue;

            // Each cell on the page gets its position and initialization re-applied for its global
            // key before it is shown.
            window.setPosition(i);
            window.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle()
                    , mParent.getPolicy(), i);
            window.showCellWindow();
            window.refreshCellWindow();
        }

        // Grid layout, border placement and custom view sizing run after the cells are shown, so
        // they all use the new grid.
        setSplitModeInside();
        resetCellBorder();
        resetCustomViewLayout();
    }

    /**
     * 添加页格子显示
     */
    public void insertCellWindow4Page() {
        LogHelperEx.d("46085", "insertCellWindow4Page");

        // Pages can only be appended while the cell count is unbounded.
        if (mMaxCellNumber != 0) {
            return;
        }

        // Appends the page just after the last full one. For example, 8 cells at 4 per page gives
        // curPage 2 and keys 8 to 11, after which the total is 12.
        int curPage = mTotalCellNumber / mPageCellNumber;
        int start = curPage * mPageCellNumber;
        int end = (curPage + 1) * mPageCellNumber;

        for (int i = start; i < end; i++) {
            CellWindow cellWindow;
            // Keys below 16 get new views that are added to the pool, while later keys share view
            // i % 16. So 16 cells at 4 per page appends keys 16 to 19, backed by views 0 to 3.
            if (i < MAX_PAGE_CELL_NUMBER) {
                cellWindow = new CellWindow(getContext());
                cellWindow.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(), mParent.getPolicy(), i);
                cellWindow.setPosition(i);
                mCellWindowPool.add(cellWindow);
            } else {
                cellWindow = mCellWindow.get(i % MAX_PAGE_CELL_NUMBER);
            }
            mCellWindow.put(i, cellWindow);
            mTotalCellNumber++;
        }

        updateCellWindows(mCellWindow);
        setSplitModeInside();
    }

    /*
     * 对于最大化处理
     */
    private void doMaxCellWindow(CellWindow cellWin) {
        LogHelperEx.d("46085", "doMaxCellWindow");

        // Scans keys across all pages as counted by the page handle; every cell except cellWin is
        // hidden, and cellWin is then sized to the parent's full width and height.
        int realNumber = mParent.getPageHandle().getCellCountPerPage() * mParent.getPageHandle().getTotalPageNumber();
        for (int i = 0; i < realNumber; i++) {
            CellWindow temp = mCellWindow.get(i);
            if (temp == null) continue;
            if (temp != cellWin) {
                temp.hideCellWindow();
            } else {
                temp.showCellWindow();
            }
        }

        Rect availableRect = new Rect(0, 0, mParent.getWidth(), mParent.getHeight());
        setRelativeParam(cellWin, availableRect);
    }

    protected void maxCellWin(CellWindow cellWin) {
        // The cell is raised in drawing order before it is resized, so it is drawn over its hidden
        // siblings.
        bringChildToFront(cellWin);
        doMaxCellWindow(cellWin);
        LogHelperEx.d(TAG, "VideoWindow max cell win");
        resetCellBorder();
        resetCustomViewLayout();
    }

    /*
     * 恢复CELL最大化状态
     */
    protected void resumeCellWin(CellWindow cellWin) {
        LogHelperEx.d("46085", "resumeCellWin");
        // Restores grid layout for the current page, then posts message 1 so that a full re-layout
        // at the measured size follows on a later pass of the message loop.
        updateCellWindows(mCellWindow);
        setCellSelected(cellWin);
        handler.sendEmptyMessage(1);
        LogHelperEx.d(TAG, "VideoWindow restore cell win");
        resetCellBorder();
        resetCustomViewLayout();
    }

    /**
     * 布局格子
     */
    private void setSplitModeInside() {
        //如果是格子最大化情况，不需要布局，退出去即可
        if (mParent.getPageHandle().isMaxingCell()) {
            return;
        }

        layoutScreenByDefault(mParent.getWidth(), mParent.getHeight());
    }

    /**
     * 获取格子
     * @return 格子集合
     */
    protected HashMap<Integer, CellWindow> getCellWin() {
        return mCellWindow;
    }

    /**
     * 获取真实显示的格子数
     * @return 实际格子数量
     */
    protected int getRealPageCellNumber() {
        // Cells per page times the page count, both from the page handle rather than from
        // mTotalCellNumber.
        return mParent.getPageHandle().getCellCountPerPage() * mParent.getPageHandle().getTotalPageNumber();
    }

    public int getSelectedWindowIndex(){
        // Falls back to window index 0 when the parent has no page handle.
        if(mParent.getPageHandle() != null) {
            return mParent.getPageHandle().getSelectWinIndex();
        }
        return 0;
    }

    protected void onWindowUserClick(CellWindow cellWin, int index) {
        // Converts the cell's position into a window index through the page handle and stores it
        // as the selection. It then updates focus, reports the change to the event handler and
        // moves the border to the new selection.
        int selectPosition = cellWin.getPosition();
        int winIndex = mParent.getPageHandle().getWinIndexByPostion(selectPosition);
        mParent.getPageHandle().setSelectWinIndex(winIndex);
        setCellSelected(cellWin);
        mParent.getEventHandle().onCurrentSelecteChange(index, selectPosition);
        layoutCellBorderWindow(mParent.getMeasuredWidth(), mParent.getMeasuredHeight());
    }

    protected void setCellSelected(CellWindow cellWin) {
        // A maximized cell is the only one shown, so only it gets focus; otherwise every cell
        // across all pages is either focused or unfocused depending on whether it is cellWin.
        if (mParent.getPageHandle().isMaxingCell()) {
            cellWin.setFocusCell();
        }else{
            int realCellNumber = getRealPageCellNumber();

            for (int i = 0; i < realCellNumber; i++) {
                CellWindow temp = mCellWindow.get(i);
                if (temp == null) continue;

                if (temp == cellWin) {
                    temp.setFocusCell();
                } else {
                    temp.lostFocusCell();
                }
            }
        }
    }

    public void resetCellBorder(){
        layoutCellBorderWindow(mParent.getMeasuredWidth(), mParent.getMeasuredHeight());
    }

    public void resetCustomViewLayout(){
        if(mParent == null){
            return;
        }

        // Returns early before the parent is measured, which also keeps the divisions below from
        // dividing by zero.
        if(mParent.getMeasuredWidth() <= 0 || mParent.getMeasuredHeight() <= 0){
            return;
        }

        Rect parentRect = new Rect(0,0,mParent.getMeasuredWidth(),mParent.getMeasuredHeight());

        for (Map.Entry<Integer, CellWindow> entry : mCellWindow.entrySet() ) {
            CellWindow videoWindow = entry.getValue();
            Rect rc;
            if (mParent.getPageHandle().isMaxingCell()) {
                rc = parentRect;
            } else {    
                // Each cell's size is passed as a fraction of the parent: a 500x400 cell rect in a
                // 1000x800 parent gives 0.5 and 0.5, and a maximized layout gives 1 and 1.
                rc= mPosition.getCellWindowRect(videoWindow.getPosition(), parentRect);
            }

            // Positions for which the grid has no rect are skipped.
            if (rc == null) {
                continue;
            }

            float w = (rc.right - rc.left) * 1.0f / mParent.getMeasuredWidth();
            float h = (rc.bottom - rc.top) * 1.0f / mParent.getMeasuredHeight();


            if(videoWindow != null) {
                videoWindow.resetCustomViewLayout(w, h);
            }
        }
    }

    /**
     * 强制刷新布局
     * @param w 布局宽度
     * @param h 布局高度
     */
    public void forceLayout(int w, int h) {
        // Lays out immediately, then posts message 2 with the size packed into an Intent, so the
        // handler repeats the layout and places the border on a later pass.
        doForceLayout(w, h);
        Message msg = new Message();
        msg.what = 2;
        msg.obj =  new Intent().putExtra("width", w).putExtra("height", h);
        handler.sendMessage(msg);
    }

    public void doForceLayout(int w, int h){
        // Lays out first, then refreshes the pool cells, which also raises the border above them.
        resetCellLayout(w, h);
        refreshAllCellWindow();
    }

    /**
     * 重置格子大小
     * @param w 格子宽
     * @param h 格子高
     */
    public void resetCellLayout(int w, int h){
        if (mParent == null || mParent.getPageHandle() == null) {
            return;
        }

        // Grid layout is used unless a cell is maximized; in that case only the selected window,
        // found through its position, is stretched over the whole w by h area.
        if (!mParent.getPageHandle().isMaxingCell()) {
            layoutScreenByDefault(w,h);
        } else {
            Rect availableRect = new Rect(0, 0, w, h);
            CellWindow videoWindow = (CellWindow) getWindowByPosition(mParent.getPageHandle()
                    .getPositionByWinIndex(getSelectedWindowIndex()));
            setRelativeParam(videoWindow, availableRect);
        }
    }

    protected void setWindowRelative(CellWindow videoWindow) {
        int i = 1;
        Rect availableRect = new Rect(0, 0, mParent.getWidth(), mParent.getHeight());
        // Places videoWindow in the rect of grid slot 1 at the parent's current size.
        videoWindow.setLayoutParams(getRelativeParam(mPosition.getCellWindowRect(i, availableRect)));
    }

    /*
     * CELL默认布局
     */
    private void layoutScreenByDefault(int w, int h) {
        // Without a page handle there is no page to lay out.
        if (mParent.getPageHandle() == null) {
            return;
        }

        Rect availableRect = new Rect(0, 0, w, h);

        // Lays out the page handle's current page; keys without a view, or positions without a
        // rect, keep their previous layout.
        int currentPageIndex = mParent.getPageHandle().getCurrentPageIndex();
        int splitCount = mParent.getPageHandle().getCellCountPerPage();
        int realStartIndex = currentPageIndex * splitCount;
        int realEndIndex = (currentPageIndex + 1) * splitCount;

        for (int i = realStartIndex; i < realEndIndex; i++) {
            CellWindow videoWindow = mCellWindow.get(i);
            if (videoWindow == null) continue;

            Rect rc = mPosition.getCellWindowRect(i, availableRect);
            if (rc != null) {
                setRelativeParam(videoWindow, rc);
            }
        }
    }

    protected void swapWindowPosition(int posTo, CellWindow cellWin) {
        //先修改物理显示索引交换显示映射，再修改实际交换信息索引
        mParent.getPageHandle().doSwapCell(cellWin.getPosition(), posTo);

        CellWindow other = (CellWindow) getWindowByPosition(posTo);

        int posA = cellWin.getPosition();
        int posB = other.getPosition();
        // Example: moving the cell at position 2 onto position 5 stores it under key 5 and puts
        // the other cell under key 2. It also records 5 to 2 and 2 to 5 in mPositionIndexMap and
        // swaps the two positions; message 0 then re-lays the page.
        mCellWindow.put(posB, cellWin);
        mCellWindow.put(posA, other);

        mPositionIndexMap.put(posB, posA);
        mPositionIndexMap.put(posA, posB);

        cellWin.setPosition(posB);
        other.setPosition(posA);

        handler.sendEmptyMessage(0);
    }

    public IWindow getWindowByPosition(int pos) {
        // Scans keys 0 up to the map size and matches each view's position field, not its key. The
        // first match wins, and null is returned after a log line when nothing matches.
        for (int i = 0; i < mCellWindow.size(); i++) {
            CellWindow temp = mCellWindow.get(i);
            if (temp != null) {
                if (temp.getPosition() == pos) {
                    return temp;
                }
            }
        }

        LogHelperEx.d(TAG, "PageWindow getWindowByPosition Error!!!");
        return null;
    }

    /**
     * 获取格子位置
     * @param rc 格子矩形，由格子索引获取
     * @return 网格布局格子布局参数
     */
    private LayoutParams getRelativeParam(Rect rc) {
        LayoutParams params;
        // A missing rect gives a zero-size cell rather than an error.
        if (rc == null) {
            params = new LayoutParams(0,  0);
        } else {
            // Size is the rect's width and height, and the margins place its top-left corner; the
            // right and bottom margins are the same fixed negative values for every cell.
            params = new LayoutParams(rc.right - rc.left, rc.bottom - rc.top);
            params.leftMargin = rc.left;
            params.topMargin = rc.top;
            params.rightMargin = -250;
            params.bottomMargin = -250;
        }
        return params;
    }

    /**
     * 设置格子布局参数
     * @param cellWindow 格子
     * @param rc 格子矩形，由格子索引获取
     */
    private void setRelativeParam(CellWindow cellWindow, Rect rc) {
        //手动布局-格子宽高
        LayoutParams params = (LayoutParams) cellWindow.getLayoutParams();
        if (params == null){
            params = new LayoutParams(0, 0);
        }

        params.leftMargin = rc.left;
        params.topMargin = rc.top;
        params.rightMargin = -250;
        params.bottomMargin = -250;
        params.width = rc.right - rc.left;
        params.height = rc.bottom - rc.top;
        cellWindow.setLayoutParams(params);

        // The play window's open-image view is resized to match the new cell size.
        CellPlayWindow playWindow = cellWindow.getCellPlayWin();
        if (playWindow != null) {
            playWindow.restOpenImageView(params.width, params.height);
        }
    }

    /**
     * 布局类属性动画
     * @param cellWindow 格子
     * @param rc 格子矩形，由格子索引获取
     */
    private void setRelativeParamAnim(final CellWindow cellWindow, final Rect rc) {
        //手动布局-格子宽高
        LayoutParams layoutParams = (LayoutParams) cellWindow.getLayoutParams();
        ValueAnimator valueAnimator;
        if (layoutParams == null){
            layoutParams = new LayoutParams(0, 0);
        }
        final LayoutParams params = layoutParams;

        // Start values are captured once, so each animation frame interpolates from them rather
        // than from the already updated params.
        final int softWidth = params.width;
        final int softHeight = params.height;
        final int softLeft = params.leftMargin;
        final int softTop = params.topMargin;
        final int softRight = params.rightMargin;
        final int softBottom = params.bottomMargin;

        final int widthDiff = (rc.right - rc.left) - softWidth;
        final int heightDiff = (rc.bottom - rc.top) - softHeight;
        final int leftDiff = rc.left - softLeft;
        final int topDiff = rc.top - softTop;
        final int rightDiff = -250 - softRight;
        final int bottomDiff = -250 - softBottom;

        // The animator runs from 0 to 100 over 300 ms, but only its fraction is used: a width
        // going from 400 to 800 is 600 at fraction 0.5.
        valueAnimator = ValueAnimator.ofInt(0, 100).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                params.width = (int) (softWidth + widthDiff * animatedFraction);
                params.height = (int) (softHeight + heightDiff * animatedFraction);
                params.leftMargin = (int) (softLeft + leftDiff * animatedFraction);
                params.topMargin = (int) (softTop + topDiff * animatedFraction);
                params.rightMargin = (int) (softRight + rightDiff * animatedFraction);
                params.bottomMargin = (int) (softBottom + bottomDiff * animatedFraction);
                cellWindow.setLayoutParams(params);//每次都重新设置LayoutParams、
            }
        });
        valueAnimator.start();

        CellPlayWindow playWindow = cellWindow.getCellPlayWin();
        if (playWindow != null) {
            playWindow.restOpenImageView(params.width, params.height);
        }
    }

    /**
     * 刷新Cell显示
     * @param curWinNum 当前拼接模式格子显示数量
     * @param curPageIndex 当前页索引
     * @param preWinNum 前一拼接模式格子显示数量
     * @param prePageIndex 前一页索引
     */
    public void refreshCellView(int curWinNum, int curPageIndex, int preWinNum, int prePageIndex) {
        LogHelperEx.d("46085", "refreshCellView");
        // Ranges are half-open, so page 1 at 4 cells per page covers keys 4 to 7, with the end at
        // 8.
        int preStart = prePageIndex * preWinNum;
        int preEnd = preStart + preWinNum;
        int curStart = curPageIndex * curWinNum;
        int curEnd = curStart + curWinNum;

        // Duplicate views in the new range are split before any cell is attached.
        dealWinConflict(curStart, curEnd);

        // The same page size means a page flip: the old page's cells are hidden and detached, and
        // the new page's cells are placed, shown and attached.
        if (curWinNum == preWinNum){
            //退出前，隐藏前页格子
            for (int i = preStart; i < preEnd; i++) {
                CellWindow cellWindow = mCellWindow.get(i);
                if (cellWindow == null) continue;

                cellWindow.hidePlayRander();
                cellWindow.hideCellWindow();
                cellWindow.setVisibility(View.GONE);
                //当索引移出可视区域，需要将cell移出本画布
                if (cellWindow.getParent() != null) {
                    removeView(cellWindow);
                }

                // Cells that the page handle reports as empty show the default view while they are
                // off screen.
                if (mParent.getPageHandle().isCellEmpty(cellWindow.getPosition())) {
                    cellWindow.showDefaultView();
                }
            }

            //新格子显示到显示区域
            for (int i = curStart; i < curEnd; i++) {
                CellWindow cellWindow = mCellWindow.get(i);
                if (cellWindow == null) continue;

                // Each new-page cell is renumbered to its global key and placed in grid slot i %
                // curWinNum.
                cellWindow.setPosition(i);
                int rootWidth = mParent.getMeasuredWidth();
                int rootHeight = mParent.getMeasuredHeight();
                Rect availableRect = new Rect(0, 0, rootWidth, rootHeight);
                LayoutParams param = getRelativeParam(mPosition.getCellWindowRect((i % curWinNum), availableRect));
                cellWindow.setLayoutParams(param);

                // Playing cells show their render view; other cells show the default view, plus a
                // refresh button when isLCPBCamera is true.
                if (mParent.getPageHandle().isWinIndexPlaying(cellWindow.getPosition())) {
                    cellWindow.showCellWindow();
                    cellWindow.showPlayRander();
                } else {
                    cellWindow.showDefaultView();
                    cellWindow.hidePlayRander();
                    if(cellWindow.isLCPBCamera()) {
                        cellWindow.showRefreshBtn();
                    }
                }

                cellWindow.setVisibility(View.VISIBLE);
                if (cellWindow.getParent() == null) {
                    addView(cellWindow);
                }
            }
        } else if (curWinNum > preWinNum) {
            //视图重新扩大，将新格子显示到本页上
            for (int i = curStart; i < curEnd; i++) {
                CellWindow cellWindow = mCellWindow.get(i);
                if (cellWindow == null) continue;

                // Renumbers each cell of the new page to its global key.
                cellWindow.setPosition(i);
                if (i >= preStart || i <= preEnd) continue;

                cellWindow.setVisibility(View.VISIBLE);

                //格子未在画布上时添加到本画布
                if (cellWindow.getParent() == null) {
                    addView(cellWindow);
                }

                if (mParent.getPageHandle().isWinIndexPlaying(cellWindow.getPosition())) {
                    cellWindow.showCellWindow();
                    cellWindow.showPlayRander();
                } else {
                    cellWindow.showDefaultView();
                    cellWindow.hidePlayRander();
                }
            }
        } else {
            //视图重新变小，隐藏不再显示的格子
            for (int i = preStart; i < preEnd; i++) {
                if(i >= curStart || i <= curEnd) continue;
                CellWindow cellWindow = mCellWindow.get(i);
                if(cellWindow == null) continue;

                cellWindow.setVisibility(View.GONE);

                //当索引移出可视区域，需要将cell移出本画布
                if (cellWindow.getParent() != null) {
                    removeView(cellWindow);
                }

                if (mParent.getPageHandle().isWinIndexPlaying(cellWindow.getPosition())) {
                    cellWindow.showCellWindow();
                    cellWindow.showPlayRander();
                } else {
                    cellWindow.showDefaultView();
                    cellWindow.hidePlayRander();
                }
            }
        }
        // Every branch ends by re-laying the parent's current page and attaching its cells.
        updateCellWindows(mCellWindow);
    }

    public void clearCellWindow() {
        // The page handle drops its cameras before each cell across all pages is re-initialized
        // for its key.
        mParent.getPageHandle().clearCamera();

        int realPageCellNumber = getRealPageCellNumber();

        for (int i = 0; i < realPageCellNumber; i++) {
            CellWindow videoWindow = mCellWindow.get(i);
            if (videoWindow == null) continue;

            videoWindow.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(), mParent.getPolicy(), i);
        }

        // The second argument is an exclusive end key, not a count of cells measured from start.
        doResetCellPosition(0, mParent.getPageCellNumber() * mParent.getPageCount());

        // Listeners are notified only after all cells are reset, with empty strings as the extra
        // values.
        mParent.getEventHandle().onEvent(EventType.Event_Remove_All_Camera,"","");
    }

    protected void setAllCellToolbarVisible(int visibility) {
        // Visits keys 0 up to the map size, so a view shared by two keys is set twice, to the same
        // value.
        for (int i = 0; i < mCellWindow.size(); i++) {
            CellWindow temp = mCellWindow.get(i);
            if (temp != null && temp.getToolBar() != null) {
                temp.getToolBar().setVisibility(visibility);
            }
        }
    }

    /**
     * 刷新格子显示
     */
    protected void refreshAllCellWindow(){
        // Only pool views are refreshed, so each distinct view refreshes once even when several
        // keys share it.
        for (int i = 0; i < mCellWindowPool.size(); i++) {
            if(mCellWindowPool.get(i) != null) {
                mCellWindowPool.get(i).refreshCellWindow();
            }
        }

        // The border is raised after refreshing so that the cells never cover it.
        if(mCellWindowBorder != null){
            mCellWindowBorder.bringToFront();
        }
    }

    /**
     * 获取全局格子集合临时格子
     * @return 格子集合
     */
    private HashMap<Integer, CellWindow> getCellWindowArray() {
        LogHelperEx.d("46085", "getCellWindowArray");
        // Creates one view per key, up to 16. detachAllViewsFromParent removes every child,
        // including any border, before the new views for the current page are attached.
        int count = Math.min(mTotalCellNumber, MAX_PAGE_CELL_NUMBER);
        HashMap<Integer, CellWindow> tempWindow = new HashMap<Integer, CellWindow>(count);

        for (int i = 0; i < count; i++) {
            CellWindow cellWindow = new CellWindow(getContext());
            cellWindow.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(), mParent.getPolicy(), i);
            cellWindow.setPosition(i);

            tempWindow.put(i, cellWindow);
        }

        detachAllViewsFromParent();
        updateCellWindows(tempWindow);
        return tempWindow;
    }


    public CellWindowPosition getCellPosition() {
        return mPosition;
    }

    /**
     * 格子焦点改变
     * @param number 页窗口焦点格子
     */
    protected void notifyPageChange(int number) {
        // Converts the window index into a position and does nothing when no cell has that
        // position. While maximized, the new cell is raised and maximized in place of the old one.
        int position = mParent.getPageHandle().getPositionByWinIndex(number);
        CellWindow newFocus = (CellWindow) getWindowByPosition(position);
        if (newFocus == null) {
            return;
        }

        if (mParent.getPageHandle().isMaxingCell()) {
            newFocus.bringToFront();
            doMaxCellWindow(newFocus);
        }

        setCellSelected(newFocus);
    }

    /**
     * 获取单个格子的宽度
     * @param width 拼接宽度
     * @return 单个格子宽度
     */
    private int getCellWidth(int width) {
        // Columns by split count: 1 keeps the full width, 4 halves it, 6 and 9 divide by 3, 16
        // divides by 4, and any other count gives 0. For example, a width of 1080 with 9 cells
        // gives 360.
        int splitCount = mParent.getPageHandle().getSplitNumber();
        switch (splitCount) {
            case 1:
                break;
            case 4:
                width = width / 2;
                break;

            case 9:
            case 6:
                width = width / 3;
                break;
            case 16:
                width = width / 4;
                break;
            default:
                width = 0;
                break;
        }

        return width;
    }

    /**
     * 获取单个格子的高度
     * @param height 拼接高度
     * @return 单个格子高度
     */
    private int getCellHeight(int height) {
        // Rows follow the same table as getCellWidth, so 6 cells also divide the height by 3.
        int splitCount = mParent.getPageHandle().getSplitNumber();
        switch (splitCount) {
            case 1:
                break;
            case 4:
                height = height / 2;
                break;

            case 9:
            case 6:
                height = height / 3;
                break;
            case 16:
                height = height / 4;
                break;
            default:
                height = 0;
                break;
        }

        return height;
    }

    /**
     * Raw screen coordinates of the last single-finger ACTION_DOWN.
     */
    float mDownX;
    float mDownY;

    boolean isMoving(MotionEvent event) {
        // The squared distance from the down point must exceed 100, i.e. more than 10 px. A dx of
        // 6 and dy of 8 give exactly 100 and still count as a tap.
        float diffx = event.getRawX() - mDownX;
        float diffy = event.getRawY() - mDownY;
        return diffx * diffx + diffy * diffy > 100;
    }

    public void cancelNotifyClick() {
        // Drops a pending delayed click, if there is one.
        if (mClickHandler.hasMessages(clickMSG_ID)) {
            mClickHandler.removeMessages(clickMSG_ID);
        }
    }

    /**
     * 事件分发，处理格子选中和单击事件
     * @param ev 触控事件
     * @return 分发结果
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the page handle disables dispatch, events go straight to the children with no
        // selection or click handling.
        if (mParent != null && mParent.getPageHandle() != null && !mParent.getPageHandle().isDispatchTouchEvent()) {
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getPointerCount() == 1) {
            // Down records the start point, marks the finger as still down and runs hit testing. A
            // move beyond the tap radius cancels the pending click, and up or cancel lets a
            // pending click fire.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                bClickUp = false;
                dealSelectedEvent(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (isMoving(ev)) {
                    if (mClickHandler.hasMessages(clickMSG_ID)){
                        mClickHandler.removeMessages(clickMSG_ID);
                    }
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                bClickUp = true;
            }

            // The parent's event handler may consume the event; otherwise it goes to the children,
            // and this view still reports it handled so it keeps receiving the gesture.
            if (mParent.getEventHandle().dispatchTouchEvent(ev)) {
                return true;
            }
        } else {
            // A second pointer cancels any pending click.
            cancelNotifyClick();
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 将Cell添加到页面上
     *
     */
    public void initAddCellView() {
        // Sizes are read before updateCellWindows attaches the current page.
        int parentWidth = mParent.getMeasuredWidth();
        int parentHeight = mParent.getMeasuredHeight();

        updateCellWindows(mCellWindow);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Every visible child, including the border, is placed at its top-left margins with
            // the single-cell size from getCellWidth and getCellHeight, not with the size stored
            // in its LayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.requestLayout();
            child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + getCellWidth(parentWidth)
                    , lp.topMargin + getCellHeight(parentHeight));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout editor preview has no parent or handlers, so layout is skipped there.
        if (isInEditMode()) {
            return;
        }

        LogHelperEx.e(TAG, "page win onLayout " + changed + " " +l + " " +
                t + " " +r + " " +b);
        // The first layout attaches the cells and posts message 0, so the full layout runs once
        // measured sizes are known.
        if (!bAddCellView) {
            bAddCellView = true;
            initAddCellView();
            handler.sendEmptyMessage(0);
        } else if (mParent.getEventHandle().isDraging()) {
            return;
        } else {
            super.onLayout(changed,l,t,r,b);
        }

        mParent.getEventHandle().notifyMaxResume();
    }

    /**
     * 重新布局所有CellView
     * @param width 宽
     * @param height 高
     */
    public void layoutAllCell(int width, int height) {
        int childCount = getChildCount();
        // Each visible CellWindow child is laid out directly at its grid rect for the given size;
        // other children are skipped.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (child instanceof CellWindow) {
                CellWindow cTemp = (CellWindow) child;
                Rect cellRect = getCellRect(cTemp, width, height);
                cTemp.layout(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom);
            }
        }
    }

    /**
     * 获取格子矩形
     * @param window Cell具体实现
     * @param w 格子宽
     * @param h 格子高
     * @return 格子矩形
     */
    public Rect getCellRect(CellWindow window, int w, int h) {
        Rect rootRect = new Rect(0, 0, w, h);
        // The slot is the position modulo the split count, so position 5 with 4 cells per page is
        // slot 1; a maximized layout uses the whole area instead.
        int index = window.getPosition() % mParent.getPageHandle().getSplitNumber();
        Rect rcCheck;

        if(mParent.getPageHandle().isMaxingCell()){
            rcCheck = rootRect;
        }else {
            rcCheck = mPosition.getCellWindowRect(index, rootRect);
        }

        return rcCheck;
    }

    private void needLayout(int width, int height){
        // Unlike resetCellLayout, this decides the maximized case with the parent's
        // isWindowMaximized rather than the page handle.
        if (!mParent.isWindowMaximized()) {
            layoutScreenByDefault(width, height);
        } else {
            Rect availableRect = new Rect(0, 0, width, height);
            CellWindow videoWindow = (CellWindow) getWindowByPosition(mParent.getPageHandle()
                    .getPositionByWinIndex(getSelectedWindowIndex()));
            setRelativeParam(videoWindow, availableRect);
        }
    }

    /**
     * Event time of the previous ACTION_DOWN in the MotionEvent time base; 0 before the first
     * touch.
     */
    long mLastDownTime = 0;

    private void dealSelectedEvent(MotionEvent ev) {
        // Hit testing uses this view's coordinates for both getHitRect and ev.getX/getY. Only the
        // first visible cell containing the point is acted on, and every other cell loses focus.
        boolean bExist = false;
        Rect rc = null;
        long currentTime = ev.getEventTime();
        // On the first touch the previous time equals the current one, so the gap tested below is
        // 0.
        if (mLastDownTime == 0) {
            mLastDownTime = currentTime;
        }
        int count = mParent.getPageHandle().getCellCountPerPage() * mParent.getPageHandle().getTotalPageNumber();
        for (int i = 0; i < count; i++) {
            CellWindow temp = mCellWindow.get(i);
            if (temp == null) continue;

            rc = new Rect();
            temp.getHitRect(rc);
            if (rc.contains((int) ev.getX(), (int) ev.getY()) && !bExist
                    && temp.getVisibility() == View.VISIBLE) {
                bExist = true;
                int index = mParent.getPageHandle().getSelectWinIndex();
                int selectPosition = mParent.getPageHandle().getPositionByWinIndex(index);
                // Touching a cell other than the selected one selects it at once; touching the
                // selected cell schedules a click instead.
                if (temp.getPosition() != selectPosition) {
                    //cellWindow click index not equal
                    onWindowUserClick(temp, index);
                } else {
                    //单击事件
                    if (!temp.isShowFocusState()) {
                        temp.showFocus();
                    }

                    if (mClickHandler.hasMessages(clickMSG_ID)) {
                        mClickHandler.removeMessages(clickMSG_ID);
                    }

                    // Two downs on the selected cell less than 300 ms apart, such as at 1000 and
                    // 1200, cancel the pending click and post no new one. Downs at 1000 and 1500
                    // post a click that fires 400 ms later.
                    if (currentTime - mLastDownTime < 300) {
                        mLastDownTime = currentTime;
                        return;
                    }

                    Message msg = new Message();
                    msg.what = clickMSG_ID;
                    msg.obj = temp;
                    msg.arg1 = selectPosition;
                    mClickHandler.sendMessageDelayed(msg, click_DelayTime);
                }
            } else {
                temp.lostFocusCell();
            }
        }
        mLastDownTime = currentTime;
    }


    /**
     * Fires the delayed click only once the finger is up; while it is still down, the check is
     * repeated every 100 ms. The default constructor binds it to the creating thread's looper.
     */
    final Handler mClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == clickMSG_ID) {
                if (bClickUp) {
                    CellWindow temp = (CellWindow) msg.obj;
                    int index = msg.arg1;
                    onWindowUserClick(temp, index);
                } else {
                    Message newMsg = new Message();
                    newMsg.what = clickMSG_ID;
                    newMsg.obj = msg.obj;
                    mClickHandler.sendMessageDelayed(newMsg, 100);
                }
            }
        }
    };
    /**
     * Set to false on down and to true on up or cancel; read by mClickHandler.
     */
    boolean bClickUp = false;

    /*
     * 交换窗口
     */
    public int trySwapWindow(CellWindow gestureWindow) {
        // Returns -1 when no swap target is found.
        int tempIndex = -1;
        HashMap<Integer, CellWindow> videoWindow = getCellWin();
        int realPageCellNumber = getRealPageCellNumber();
        for (int i = 0; i < realPageCellNumber; i++) {
            CellWindow temp = videoWindow.get(i);
            if (temp == null || temp == gestureWindow) continue;

            // Uses the first visible other cell that the policy reports as a swap target; its
            // window index is read before the swap changes positions.
            if (temp.getVisibility() == View.VISIBLE
                    && mParent.getPolicy().isWindowSwapEventHappen(temp, gestureWindow)) {
                tempIndex = mParent.getPageHandle().getWinIndexByPostion(temp.getPosition());
                //执行真正的交换
                swapWindowPosition(temp.getPosition(), gestureWindow);
                break;
            }
        }
        return tempIndex;
    }

    public CellWindow getDesSwapCell(CellWindow gestureWindow) {
        // Same search as trySwapWindow but without swapping, returning the target view or null.
        int realPageCellNumber = mParent.getPageHandle().getCellCountPerPage();

        HashMap<Integer, CellWindow> videoWindow = getCellWin();

        int realNumber = realPageCellNumber * mParent.getPageHandle().getTotalPageNumber();
        for (int i = 0; i < realNumber; i++) {
            CellWindow temp = videoWindow.get(i);
            if (temp == null || temp == gestureWindow) continue;

            if (temp.getVisibility() == View.VISIBLE && mParent.getPolicy().isWindowSwapEventHappen(temp, gestureWindow)) {
                return temp;
            }
        }

        return null;
    }

    public void showMovingFocus(CellWindow movingWin, CellWindow gestureWindow) {
        // The gesture target gains focus, the moving cell keeps its current state, and all other
        // cells lose focus.
        int realPageCellNumber = getRealPageCellNumber();

        for (int i = 0; i < realPageCellNumber; i++) {
            CellWindow temp = mCellWindow.get(i);
            if (temp == null) continue;

            if (temp == gestureWindow) {
                temp.setFocusCell();
            } else if (temp != movingWin) {
                temp.lostFocusCell();
            }
        }
    }

    public boolean isPositionExist(int position) {
        boolean bExist = false;
        // Searches keys across all pages for a view whose position field equals the argument.
        int count = mParent.getPageHandle().getCellCountPerPage() * mParent.getPageHandle().getTotalPageNumber();
        for (int i = 0; i < count; i++) {
            CellWindow temp = mCellWindow.get(i);
            if (temp == null) continue;

            if (temp.getPosition() == position) {
                bExist = true;
                break;
            }
        }
        return bExist;
    }

    public void doResetCellPosition(int start, int count) {
        // Sets each view's position back to its key, for keys from start up to count exclusive.
        for (int i = start; i < count; i++) {
            CellWindow temp = mCellWindow.get(i);
            if (temp == null) continue;

            temp.setPosition(i);
        }
    }

    public void layoutCellBorderWindow(int width, int height) {
        if(mCellWindowBorder == null) return;
        Rect rect = new Rect(0, 0, width, height);
        // The border takes the rect of the selected window's position and stays laid out but
        // invisible while a cell is maximized.
        int selectPosition = mParent.getPageHandle().getPositionByWinIndex(getSelectedWindowIndex());
        LayoutParams param = getRelativeParam(mPosition.getCellWindowRect(selectPosition, rect));
        mCellWindowBorder.setLayoutParams(param);

        if(mParent.getPageHandle().isMaxingCell()){
            mCellWindowBorder.setVisibility(View.INVISIBLE);
        }else{
            mCellWindowBorder.setVisibility(View.VISIBLE);
        }

        // Raised last so that it draws over every cell.
        mCellWindowBorder.bringToFront();


    }

    public void setCellWindowBorderColor(int colorId){
        // Does nothing until initPageWindow has created the border.
        if(mCellWindowBorder != null){
            mCellWindowBorder.setColorID(colorId);
        }
    }

    public void setCellWindowBorderWidth(int width){
        if(mCellWindowBorder != null){
            mCellWindowBorder.setWidth(width);
        }
    }

    /**
     * Layout messages: 0 lays out at the parent's measured size, 1 does the same and also
     * refreshes the cells, and 2 uses the size carried in the Intent. In every case the border is
     * then moved to the selected cell at the size that was used.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //正常布局消息
            int newWidth = mParent.getWidth();
            int newHeight = mParent.getHeight();

            if (msg.what == 0) {
                newWidth = mParent.getMeasuredWidth();
                newHeight = mParent.getMeasuredHeight();
                needLayout(newWidth, newHeight);
            } else if(msg.what == 1){
                //恢复cell布局
                newWidth = mParent.getMeasuredWidth();
                newHeight = mParent.getMeasuredHeight();
                doForceLayout(newWidth, newHeight);
            } else if (msg.what == 2) {
                //强制布局消息
                Intent data = (Intent) msg.obj;
                newWidth = data.getIntExtra("width", 0);
                newHeight = data.getIntExtra("height", 0);
                needLayout(newWidth, newHeight);
            }

            layoutCellBorderWindow(newWidth, newHeight);
        }
    };

    public void setCoordinateData(CellWindow cellWindowl, WinCoordinateInfo coordinateInfo) {
        // A null cell is ignored.
        if (cellWindowl != null) {
            cellWindowl.setCoordinateData(coordinateInfo);
        }
    }
}
