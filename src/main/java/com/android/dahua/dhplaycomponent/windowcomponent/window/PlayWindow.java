/*
 * Hosts a grid of video cells inside a FrameLayout and fronts the layout and playback services
 * behind them. The only child is one PageWindow, which holds the CellWindow tiles. A
 * WindowControlApi and a PlayerComponentApi are built over one shared PlayWindowManager: the first
 * keeps split number, current page, index-to-position mapping and maximized state, and the second
 * drives playback. Caller-facing window indices become grid positions through mWinComponent and
 * then cell views through mPageWindow. The constructor must read attributes first, then build the
 * components, then create the first page through setSplitMode(1, 1), then install a size-change
 * relay; after uninit the layout calls return early or give default values.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.GsonSingle;
import com.android.dahua.dhplaycomponent.playManagerInner.DeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.PlayWindowManager;
import com.android.dahua.dhplaycomponent.windowcomponent.PlayerComponentApi;
import com.android.dahua.dhplaycomponent.windowcomponent.WindowControlApi;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.event.EventManager;
import com.android.dahua.dhplaycomponent.windowcomponent.event.IWindowComponent;
import com.android.dahua.dhplaycomponent.windowcomponent.event.IWindowPolicy;
import com.android.dahua.dhplaycomponent.windowcomponent.event.WindowPolicy;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IDeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IMessage;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IRemoveWinListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.velvara.logmodule.LogHelperEx;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器
 * <p>
 * PlayWindow 继承 FrameLayout，实现了基础播放器的核心功能。
 */
public class PlayWindow extends FrameLayout implements IWindowComponent {

    /**
     * 播放器管理组件
     */
    private PlayerComponentApi mPlayComponent;

    /**
     * 窗口组件
     */
    private WindowControlApi mWinComponent;

    /**
     * 资源管理对象，用于管理捕获到的资源
     */
    private PlayWindowResource mResource;

    /**
     * 策略定义接口 默认采用WindowPolicy，当然开发者也可以自己定制。
     * 定制的规则：需要实现IWindowPolicy或者继承自WindowPolicy重写传递方法
     */
    private IWindowPolicy mPolicy;

    /**
     * 事件处理对象
     */
    private EventManager mEventManager;

    /**
     * Stored by setWindowListener and handed out through getListener; nothing in this class calls
     * it.
     */
    private IWindowListener mListener;

    /**
     * 视图根节点对象
     */
    private PageWindow mPageWindow;

    /**
     * Shared bookkeeping object given to both the window control and player components so they see
     * the same per-window state. It is also queried directly for the custom-stop, retain-empty,
     * pause-by-user and touch-dispatch flags.
     */
    private PlayWindowManager mManager;

    /**
     * 上次宽
     */
    private int preWindowWidth = -1;

    /**
     * 上次高
     */
    private int preWindowHeight = -1;

    /**
     * Only stored and returned here; getRemoveWinListener is the way collaborators reach it.
     */
    private IRemoveWinListener mRemoveWinListener;

    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached to take
     * effect.
     */
    private boolean mNeedDeleteLayout = false;

    /**
     * Starts with a default DeleteViewListener; replacing it with null turns off the delete-view
     * hand-off on attach.
     */
    private IDeleteViewListener mDeleteViewListener = new DeleteViewListener();

    /**
     * When true, onResolutionChanged does not pass the stream size to the cell; setVideoFitXY
     * changes it.
     */
    private boolean mVideoFitXY = true;

    /**
     * Both shorter constructors chain to the three-argument one, so every inflation path runs the
     * same setup.
     */
    public PlayWindow(Context context) {
        this(context, null);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initVideoWindow, because that method calls
        // mResource.setPlayWinBackground; swapping the two lines would throw a
        // NullPointerException.
        setAttribute(context, attrs);
        initVideoWindow(context);
    }

    /**
     * Counts one cell while a cell is maximized and otherwise the split number. For example, a
     * four-way split with one cell maximized gives 1, and after uninit the result is 0 through
     * getSplitNumber.
     */
    @Override
    public int getPageCellNumber() {
        if (mWinComponent != null && mWinComponent.isMaxingCell()) {
            return 1;
        }
        return getSplitNumber();
    }

    @Override
    public int getSplitNumber() {
        // Returns 0 once uninit has cleared the window control component.
        if (mWinComponent == null) return 0;
        return mWinComponent.getSplitNumber();
    }

    /**
     * Attaches the new page as a full-size child first, then initialises it with this window as
     * owner plus page index, cell count and split number.
     */
    private PageWindow createNewPageWindowWithData(int page, int cellWindowNumber, int splitNumber) {
        PageWindow pageWindow = new PageWindow(getContext());
        addView(pageWindow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageWindow.initPageWindow(this, page, cellWindowNumber, splitNumber);
        return pageWindow;
    }

    /**
     * Only split and windows are used; maxCell has no effect here.
     */
    @Override
    public void init(int split, int windows, int maxCell) {
        setSplitMode(split, windows);
    }

    /**
     * Relays an explicit size to the page. It is reached from the global layout listener, and
     * mPageWindow is already set because the constructor's setSplitMode(1, 1) creates it.
     */
    public void forceLayout(int width, int height) {
        mPageWindow.forceLayout(width, height);
    }

    /**
     * A null policy falls back to the default WindowPolicy. The policy is bound to this window
     * before the event manager refreshes its move policy, so the refresh sees the new one.
     */
    public void setWindowPolicy(IWindowPolicy policy) {
        if (policy == null) {
            policy = new WindowPolicy();
        }
        mPolicy = policy;
        mPolicy.initWindowPolicy(this);
        mEventManager.refreshMovePolicy();
    }

    @Override
    public void setWindowListener(IWindowListener listener) {
        mListener = listener;
    }

    /**
     * Registers the index with the window control model only; no cell view is touched here.
     */
    @Override
    public void insertCellWindow(int winIndex) {
        if (mWinComponent == null) return;
        mWinComponent.addCamera(winIndex);
    }

    /**
     * The cell is looked up and reset to its default view before removeCamera runs, while the
     * index still resolves through the current mapping.
     */
    @Override
    public void removeCellWindow(int winIndex) {
        if (mWinComponent == null) return;

        CellWindow cw = (CellWindow) getWindow(winIndex);
        if (cw != null) {
            cw.showDefaultView();
            cw.refreshCellWindow();
        }

        mWinComponent.removeCamera(winIndex);
    }

    @Override
    public int getSelectedWindowIndex() {
        return mPageWindow.getSelectedWindowIndex();
    }

    /**
     * Reads the previously selected index before forwarding, so the page receives both the newly
     * clicked cell and the old selection.
     */
    @Override
    public void onWindowUserClick(int cellWindowIndex) {
        if (mPageWindow != null) {
            int old = mPageWindow.getSelectedWindowIndex();
            CellWindow cw = (CellWindow) getWindow(cellWindowIndex);
            if (cw != null) {
                mPageWindow.onWindowUserClick(cw, old);
            }
        }
    }

    /**
     * Two-step lookup: the window index becomes a grid position via the window control model, then
     * the position becomes a view via the page. Returns null after uninit; callers cast the result
     * to CellWindow.
     */
    @Override
    public IWindow getWindow(int winIndex) {
        if (mWinComponent == null) return null;
        int position = mWinComponent.getPositionByWinIndex(winIndex);
        IWindow window = mPageWindow.getWindowByPosition(position);
        return window;
    }

    /**
     * Shows the direction image for a PTZ move on the matching cell; an unknown index does
     * nothing.
     */
    @Override
    public void notifyPTZEvent(int winIndex, Direction mDirection) {
        CellWindow cellWindow = (CellWindow) getWindow(winIndex);
        if (cellWindow != null) {
            cellWindow.showDictionPic(mDirection);
        }
    }

    /**
     * The height is stored in the shared resource, then every cell is refreshed so the new height
     * is applied.
     */
    public void setToolbarHeight(int height) {
        mResource.setToolbarHeight(height);
        mPageWindow.refreshAllCellWindow();
    }

    /**
     * Applies one visibility value to the toolbar of every cell on the page.
     */
    public void setAllCellToolbarVisible(int visible) {
        mPageWindow.setAllCellToolbarVisible(visible);
    }

    /**
     * visible is passed to View.setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setToolbarVisible(int index, int visible) {
        CellWindow cellWindow = (CellWindow) getWindow(index);
        if (cellWindow != null) {
            RelativeLayout bar = cellWindow.getToolBar();
            if (bar != null) {
                bar.setVisibility(visible);
            }
        }
    }

    /**
     * Changes the visibility of one toolbar image, chosen by imageIndex, on a single cell.
     */
    @Override
    public void setToolbarImageVisible(int index, int imageIndex, int visible) {
        CellWindow cellWindow = (CellWindow) getWindow(index);
        if (cellWindow != null) {
            cellWindow.setToolbarImageVisible(imageIndex, visible);
        }
    }

    /**
     * Registers the image in the shared resource rather than on one cell.
     */
    @Override
    public void setToolbarImage(String path, int resId) {
        mResource.setToolbarImage(path, resId);
    }

    /**
     * Sets the image on one cell's toolbar and then refreshes that cell so it is redrawn.
     */
    @Override
    public void showToolbarImage(int index, int imageIndex, String path) {
        CellWindow cellWindow = (CellWindow) getWindow(index);
        if (cellWindow != null) {
            cellWindow.setToolbarImage(imageIndex, path);
            cellWindow.refreshCellWindow();
        }
    }

    /**
     * Attaches extra info text to one cell's toolbar; an unknown index does nothing.
     */
    @Override
    public void setToolbarExInfo(int index, String info) {
        CellWindow cellWindow = (CellWindow) getWindow(index);
        if (cellWindow != null) {
            cellWindow.setToolbarExInfo(info);
        }
    }

    /**
     * The text is stored in the window control model first, then the cell's bar is refreshed so it
     * reads the new value; the toolbar is cast to CellWindowBar.
     */
    @Override
    public void setToolbarText(int winIndex, String text) {
        if (mWinComponent == null) return;
        mWinComponent.setToolbarText(winIndex, text);
        CellWindow cw = (CellWindow) getWindow(winIndex);
        if (cw != null) {
            CellWindowBar bar = (CellWindowBar) cw.getToolBar();
            bar.refreshToolbar();
        }
    }

    /**
     * Clears by storing an empty string through the same path as setToolbarText.
     */
    @Override
    public void cleanToolbarText(int winIndex) {
        if (mWinComponent == null) return;
        mWinComponent.setToolbarText(winIndex, "");
        CellWindow cw = (CellWindow) getWindow(winIndex);
        if (cw != null) {
            CellWindowBar bar = (CellWindowBar) cw.getToolBar();
            bar.refreshToolbar();
        }
    }

    /**
     * Forwarded to the window control model, with no effect after uninit.
     */
    @Override
    public void setLongClickEnable(boolean enable) {
        if (mWinComponent == null) return;
        mWinComponent.setLongClickEnable(enable);
    }

    @Override
    public void setFreezeMode(boolean enable) {
        if (mWinComponent == null) return;
        mWinComponent.setFreezeMode(enable);
    }

    @Override
    public void setUIControlMode(int winIndex, int mode) {
        if (mWinComponent == null) return;
        mWinComponent.setUIControlMode(winIndex, mode);
    }

    /**
     * Returns 0 after uninit.
     */
    @Override
    public int getUIControlMode(int winIndex) {
        if (mWinComponent == null) return 0;
        return mWinComponent.getUIControlMode(winIndex);
    }

    /**
     * Electronic zoom is switched off for the index before PTZ mode is switched on, so the two
     * modes are not left on together through this call.
     */
    @Override
    public void enablePTZ(int winIndex) {
        disableEZoom(winIndex);
        if (mWinComponent != null) {
            mWinComponent.setPTZMode(winIndex, true);
        }
    }

    @Override
    public void disablePTZ(int winIndex) {
        if (mWinComponent != null) {
            mWinComponent.setPTZMode(winIndex, false);
        }
    }

    @Override
    public void enableEZoom(int winIndex) {
        if (mWinComponent != null) {
            mWinComponent.setEPTZMode(winIndex, true);
        }
    }

    @Override
    public void disableEZoom(int winIndex) {
        if (mWinComponent != null) {
            mWinComponent.setEPTZMode(winIndex, false);
        }
    }

    /**
     * Like the PTZ and zoom toggles, this is forwarded to the window control model and ignored
     * after uninit.
     */
    @Override
    public void enableSitPostion(int winIndex) {
        if (mWinComponent != null) {
            mWinComponent.setEnableSitPostion(winIndex, true);
        }
    }

    @Override
    public void disableSitPostion(int winIndex) {
        if (mWinComponent != null) {
            mWinComponent.setEnableSitPostion(winIndex, false);
        }
    }

    /**
     * Does nothing while a cell is already maximized. The same EventManager call serves both
     * maximize and resume, and the isMaxingCell guard decides the direction.
     */
    @Override
    public void maximizeWindow(int winIndex) {
        CellWindow cw = (CellWindow) getWindow(winIndex);
        if (mWinComponent != null && mWinComponent.isMaxingCell()) {
            return;
        }
        if (cw != null) mEventManager.doMaxResumeCellWin(cw);
    }

    /**
     * Proceeds only while a cell is maximized. After uninit the guard does not return, but
     * getWindow yields null, so the method still exits early.
     */
    @Override
    public void resumeWindow(int winIndex) {
        CellWindow cw = (CellWindow) getWindow(winIndex);
        if (mWinComponent != null && !mWinComponent.isMaxingCell()) {
            return;
        }
        if (cw == null) {
            return;
        }
        mEventManager.doMaxResumeCellWin(cw);
    }

    /**
     * Forwards the move flag to the window control model; ignored after uninit.
     */
    public void setCellMoveFlag(boolean moveFlag) {
        if (mWinComponent == null) return;
        mWinComponent.setMoveMode(moveFlag);
    }

    /**
     * Always returns true, and the pre-check's return value is not consulted here, in contrast to
     * setSplitMode. The page keeps its split mode and only its cell count is reset on the current
     * page.
     */
    @Override
    public boolean setCellWindowCount(int splitNumber, int windowCount) {
        if (mWinComponent != null && mPageWindow != null) {
            mWinComponent.onPreSetSpllitWindow(splitNumber, windowCount);
            mPageWindow.resetCellWindowCount(windowCount, mWinComponent.getCurrentPageIndex(), splitNumber);
            mPageWindow.refreshAllCellWindow();
        }
        return true;
    }

    /**
     * Runs in three phases: the pre-check can veto, then the page is reset or created, then the
     * after-hook runs. If the after-hook fails, false is returned but the page has already been
     * reset. For example, setSplitMode(4, 16) resets the page to 16 cells shown four at a time on
     * the current page index.
     */
    @Override
    public boolean setSplitMode(int splitNumber, int cellWindowCount) {
        if (mWinComponent != null && !mWinComponent.onPreSetSpllitWindow(splitNumber, cellWindowCount)) {
            LogHelperEx.d("apptest", "onPreSetSpllitWindow fail");
            return false;
        }
        if (mWinComponent != null) {
            if (mPageWindow != null) {
                mPageWindow.resetSplitMode(cellWindowCount, mWinComponent.getCurrentPageIndex(), splitNumber);
            } else {
                // Reached on the first call from the constructor, when no page exists yet.
                mPageWindow = createNewPageWindowWithData(mWinComponent.getCurrentPageIndex(), cellWindowCount, splitNumber);
            }
        }
        if (mWinComponent != null && !mWinComponent.onAfterSetSpllitWindow(cellWindowCount)) {
            LogHelperEx.d("apptest", "onAfterSetSpllitWindow fail");
            return false;
        }
        // Reached only when both hooks succeed or there is no window control component.
        mPageWindow.refreshAllCellWindow();
        return true;
    }

    /**
     * Returns false for an unknown index; otherwise the result comes from the bar's startShining.
     */
    @Override
    public boolean startToolbarBtnFlash(int index, int imageIndex, FlashMode flashMode) {
        CellWindow cellWindow = (CellWindow) getWindow(index);
        if (cellWindow == null) {
            return false;
        }
        CellWindowBar bar = (CellWindowBar) cellWindow.getToolBar();
        return bar.startShining(imageIndex, flashMode);
    }

    @Override
    public boolean stopToolbarBtnFlash(int index, int imageIndex, FlashMode flashMode) {
        CellWindow cellWindow = (CellWindow) getWindow(index);
        if (cellWindow == null || cellWindow.getToolBar() == null) {
            return false;
        }
        CellWindowBar bar = (CellWindowBar) cellWindow.getToolBar();
        return bar.stopShining(imageIndex, flashMode);
    }

    /**
     * Builds the policy, the event manager and the shared manager with its two API wrappers. The
     * event manager is registered as the player's window listener so playback callbacks reach it.
     * setSplitMode(1, 1) then creates the first PageWindow with one cell.
     */
    private void initVideoWindow(Context context) {
        mPolicy = new WindowPolicy();
        mPolicy.initWindowPolicy(this);
        mResource.setPlayWinBackground(this);
        mEventManager = new EventManager(this);
        mManager = new PlayWindowManager();
        mWinComponent = new WindowControlApi(mManager);
        mPlayComponent = new PlayerComponentApi(mManager);
        mPlayComponent.setWindowListener(mEventManager);
        setSplitMode(1, 1);

        // The listener fires on every global layout pass but forwards only size changes. For
        // example, two passes at 1080x600 give one forceLayout, and a later 600x1080 gives a
        // second one.
        this.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int nowWindowWidth = getMeasuredWidth();
                        int nowWindowHeight = getMeasuredHeight();
                        if (nowWindowWidth != preWindowWidth
                                || nowWindowHeight != preWindowHeight) {//防止重复加载
                            forceLayout(getMeasuredWidth(),
                                    getMeasuredHeight());
                        }
                        // The stored size is updated on every pass, whether or not a relayout was
                        // forwarded.
                        preWindowWidth = nowWindowWidth;
                        preWindowHeight = nowWindowHeight;
                    }
                });
    }

    /**
     * Attachment is the point at which the optional delete view is handed to its listener.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAddDeleteView();
    }

    /**
     * Needs both the flag and a listener; the view itself comes from the resource object.
     */
    private void onAddDeleteView() {
        if (mNeedDeleteLayout && mDeleteViewListener != null) {
            mDeleteViewListener.onAttachToParent(this, mResource.getDeleteView());
        }
    }

    /**
     * Destroys and drops only the window control component; the player component and the manager
     * stay. Later layout calls return defaults, while getPageHandle would build a new control
     * component over the same manager.
     */
    public void uninit() {
        if (mWinComponent != null) {
            mWinComponent.destroy();
            mWinComponent = null;
        }
    }

    /**
     * Forwards the logging switch to the player component.
     */
    @Override
    public void setLogEnable(boolean isShowLog) {
        if (mPlayComponent != null) {
            mPlayComponent.setLogEnable(isShowLog);
        }
    }

    /**
     * Forwards the target page number directly to the page view.
     */
    public void notifyPageChange(int nextPage) {
        mPageWindow.notifyPageChange(nextPage);
    }

    /**
     * Returns false when the index maps to no cell.
     */
    @Override
    public boolean setCellSelected(int winIndex) {
        CellWindow cw = (CellWindow) getWindow(winIndex);
        if (cw == null) return false;
        mPageWindow.setCellSelected(cw);
        return true;
    }

    /**
     * Looks up the page that holds the index, switches to it, and only then selects the cell.
     */
    @Override
    public void switchToPage(int winIndex) {
        if (mWinComponent == null) return;
        int destPageIndex = mWinComponent.getPageIndexByWinIndex(winIndex);
        mWinComponent.switchPage(destPageIndex);
        setCellSelected(winIndex);
    }

    /**
     * Returns 0 after uninit.
     */
    @Override
    public int getPageCount() {
        if (mWinComponent == null) return 0;
        return mWinComponent.getTotalPageNumber();
    }

    /**
     * 处理布局中定义的属性.
     *
     * @param context
     * @param attrs
     */
    private void setAttribute(Context context, AttributeSet attrs) {
        mResource = new PlayWindowResource(context, attrs);
    }

    /**
     * Exposes the event manager through its IMessage interface to subclasses and the package.
     */
    protected IMessage getEventHandle() {
        return mEventManager;
    }

    public IResource getCustomResource() {
        return mResource;
    }

    public IWindowPolicy getPolicy() {
        return mPolicy;
    }

    public IWindowListener getListener() {
        return mListener;
    }

    /**
     * 得到窗口管理器
     *
     * @return 窗口管理器
     */
    public WindowControlApi getPageHandle() {
        if (mWinComponent == null) {
            mWinComponent = new WindowControlApi(mManager);
        }
        return mWinComponent;
    }

    /**
     * 得到播放控制器句柄.
     *
     * @return 播放句柄.
     */
    public PlayerComponentApi getPlayerComponent() {
        return mPlayComponent;
    }

    /**
     * Returns -1 after uninit, and so do getWinPosition and getWinIndex below.
     */
    @Override
    public int getCurrentPage() {
        return mWinComponent != null ? mWinComponent.getCurrentPageIndex() : -1;
    }

    @Override
    public int getWinPosition(int winIndex) {
        return mWinComponent != null ? mWinComponent.getPositionByWinIndex(winIndex) : -1;
    }

    @Override
    public int getWinIndex(int winPosition) {
        return mWinComponent != null ? mWinComponent.getWinIndexByPostion(winPosition) : -1;
    }

    @Override
    public boolean isWindowMaximized() {
        if (mWinComponent == null) return false;
        return mWinComponent.isMaxingCell();
    }

    public PageWindow getPageWin() {
        return mPageWindow;
    }

    /**
     * These helpers pass the given cell straight to the page and are used by the event handling
     * path.
     */
    public void resumeCellWin(CellWindow curCellWindow) {
        mPageWindow.resumeCellWin(curCellWindow);
    }

    public void maxCellWin(CellWindow curCellWindow) {
        mPageWindow.maxCellWin(curCellWindow);
    }

    public void setCellSelected(CellWindow curCellWindow) {
        mPageWindow.setCellSelected(curCellWindow);
    }

    protected void setWindowRelative(CellWindow curCellWindow) {
        mPageWindow.setWindowRelative(curCellWindow);
    }

    /**
     * Uses the last measured size, which is 0x0 before the first measure pass.
     */
    public void layoutAllCell() {
        int width = getMeasuredWidth();
        int heigth = getMeasuredHeight();
        mPageWindow.layoutAllCell(width, heigth);
    }

    public void layoutCellBorderWindow() {
        int width = getMeasuredWidth();
        int heigth = getMeasuredHeight();
        mPageWindow.layoutCellBorderWindow(width, heigth);
    }

    @Override
    public void clearCellWindow() {
        mPageWindow.clearCellWindow();
    }

    /**
     * The index is resolved twice through getWindow; an unknown index does nothing.
     */
    public void setFormat(int index, int format) {
        if (getWindow(index) != null) {
            ((CellWindow) getWindow(index)).setFormat(format);
        }
    }

    /**
     * Expects an index that maps to an existing cell.
     */
    public SurfaceView getIndexView(int index) {
        return getWindow(index).getDispalyView();
    }

    /**
     * Reaches the cell only when fit mode is off. For example, with setVideoFitXY(false), a
     * 1920x1080 stream sets that size on the cell.
     */
    public void onResolutionChanged(int winIndex, int videoWidth, int videoHeight) {
        if (!mVideoFitXY) {
            getWindow(winIndex).setStreamSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void setVideoFitXY(boolean fit) {
        this.mVideoFitXY = fit;
    }

    /**
     * Shows the cell's play renderer; play and resume call this, and unknown indices are ignored.
     */
    @Override
    public void showPlayRander(int winIndex) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).showPlayRander();
        }
    }

    @Override
    public void hidePlayRander(int winIndex) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).hidePlayRander();
        }
    }

    /**
     * Forwards the frame-number network setting to the player component.
     */
    @Override
    public void setNetworkParameter(int freamNumber) {
        if (mPlayComponent != null) {
            mPlayComponent.setNetworkParameter(freamNumber);
        }
    }

    /**
     * Resolves the grid position, takes the cell's SDK play-window handle and serialises the
     * camera to JSON with Gson. LCPBCamera also passes its placeholder flag. The JSON is then
     * stored on the cell, the index is registered with the window control model, and the page
     * grows if the manager now counts more cells. The position must be a valid index into the
     * page's cell list.
     */
    @Override
    public void addCamera(int winIndex, Camera camera) {
        if (mPlayComponent != null && mWinComponent != null) {
            int position = mWinComponent.getPositionByWinIndex(winIndex);
            LCOpenSDK_PlayWindow wid = ((CellWindow) mPageWindow.getCellWin().get(position)).getCellPlayWin().getLCPlayWindow();
            // When custom stop is on, the cell's play window is marked as holding a camera before
            // the player is given it.
            if (mManager.isCustomStopPlay()) {
                ((CellWindow) mPageWindow.getCellWin().get(position)).getCellPlayWin().setHasCamera(true);
            }
            String camInfo = GsonSingle.getGsonInstance().toJson(camera);
            if (camera instanceof LCPBCamera) {
                mPlayComponent.addCamera(winIndex, wid, camInfo, ((LCPBCamera) camera).isPlaceHolder());
            } else {
                mPlayComponent.addCamera(winIndex, wid, camInfo);
            }

            ((CellWindow) getWindow(winIndex)).setCameraInfo(camInfo);

            insertCellWindow(winIndex);
            // For example, a page with 4 cells and a manager count of 5 after insertion gains one
            // cell.
            if (mManager.getTotalCellNumber() > mPageWindow.getCellWindowNumber()) {
                mPageWindow.insertCellWindow4Page();
            }
        }

    }

    /**
     * Passes only the serialised companion camera to the player; no cell view or window
     * bookkeeping changes.
     */
    @Override
    public void addBrotherCamera(int winIndex, Camera other) {
        if (mPlayComponent != null && mWinComponent != null) {
            mPlayComponent.addBrotherCamera(winIndex, GsonSingle.getGsonInstance().toJson(other));
        }
    }

    /**
     * The player drops the camera first, then the cell is reset and the window control model
     * forgets the index.
     */
    @Override
    public void removeCamera(int winIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            mPlayComponent.removeCamera(winIndex);
            removeCellWindow(winIndex);
        }
    }

    /**
     * Same handle lookup and serialisation as addCamera, but the slot already exists, so no
     * insertion and no page growth happen.
     */
    @Override
    public void replaceCamera(int winIndex, Camera camera) {
        if (mPlayComponent != null && mWinComponent != null) {
            int position = mWinComponent.getPositionByWinIndex(winIndex);
            LCOpenSDK_PlayWindow wid = ((CellWindow) mPageWindow.getCellWin().get(position)).getCellPlayWin().getLCPlayWindow();
            String camInfo = GsonSingle.getGsonInstance().toJson(camera);

            if (camera instanceof LCPBCamera) {
                mPlayComponent.replaceCamera(winIndex, wid, camInfo, ((LCPBCamera) camera).isPlaceHolder());
            } else {
                mPlayComponent.replaceCamera(winIndex, wid, camInfo);
            }
            ((CellWindow) getWindow(winIndex)).setCameraInfo(camInfo);
        }
    }

    public boolean isCameraExist(int windowIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.isCameraExist(windowIndex);
        }
        return false;
    }

    /**
     * Clears the player's cameras, then resets the cells on the page.
     */
    @Override
    public void clearCameras() {
        if (mPlayComponent != null && mWinComponent != null) {
            mPlayComponent.clearCameras();
            clearCellWindow();
        }
    }

    /**
     * The playing flag is set and the renderer shown before playback starts; the result is the
     * player's code, or -1 when either component is missing.
     */
    @Override
    public int play(int winIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            getPageHandle().setPlayingFlag(winIndex, true);
            showPlayRander(winIndex);
            return mPlayComponent.play(winIndex);
        }
        return -1;
    }

    @Override
    public void playAsync(int winIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            getPageHandle().setPlayingFlag(winIndex, true);
            showPlayRander(winIndex);
            mPlayComponent.playAsync(winIndex);
        }
    }

    /**
     * Returns 0, not -1, when a component is missing.
     */
    @Override
    public int appendRecFile(int winIndex, String filePath) {
        if (mPlayComponent != null && mWinComponent != null) {
            return mPlayComponent.appendRecFile(winIndex, filePath);
        }
        return 0;
    }

    /**
     * The flag is cleared and the renderer hidden before the player stops.
     */
    @Override
    public int stop(int winIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            getPageHandle().setPlayingFlag(winIndex, false);
            hidePlayRander(winIndex);
            return mPlayComponent.stop(winIndex);
        }
        return -1;
    }

    @Override
    public void stopAsync(int winIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            getPageHandle().setPlayingFlag(winIndex, false);
            hidePlayRander(winIndex);
            mPlayComponent.stopAsync(winIndex);
            LogHelperEx.d("apptest", "VideoWindow stopAsync destroy");
            LogHelperEx.d("apptest", "VideoWindow stopAsync destroy success");
        }
    }

    /**
     * Clears the playing flag but leaves the renderer as it is, unlike stop.
     */
    @Override
    public void pause(int winIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            getPageHandle().setPlayingFlag(winIndex, false);
            mPlayComponent.pause(winIndex);
        }
    }

    @Override
    public void pauseAsync(int winIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            getPageHandle().setPlayingFlag(winIndex, false);
            mPlayComponent.pauseAsync(winIndex);
        }
    }

    /**
     * The renderer is shown after the player's resume returns, whereas play shows it before
     * starting.
     */
    @Override
    public int resume(int winIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            getPageHandle().setPlayingFlag(winIndex, true);
            int ret = mPlayComponent.resume(winIndex);
            showPlayRander(winIndex);
            return ret;
        }
        return -1;
    }

    @Override
    public void resumeAsync(int windowIndex) {
        if (mPlayComponent != null && mWinComponent != null) {
            getPageHandle().setPlayingFlag(windowIndex, true);
            mPlayComponent.resumeAsync(windowIndex);
            showPlayRander(windowIndex);
        }
    }

    /**
     * Converts the Time to seconds; only the player component is required, not the window control
     * one.
     */
    @Override
    public int seek(int winIndex, Time time) {
        if (mPlayComponent != null) {
            return mPlayComponent.seek(winIndex, time.toSeconds());
        }
        return -1;
    }

    @Override
    public void seekAsync(int winIndex, Time time) {
        if (mPlayComponent != null) {
            mPlayComponent.seekAsync(winIndex, time.toSeconds());
        }
    }

    @Override
    public void changePlayParams(int winIndex, String params) {
        if (mPlayComponent != null) {
            mPlayComponent.changePlayParams(winIndex, params);
        }
    }

    /**
     * The page-level async calls go straight to the player with no per-cell flag or renderer
     * changes.
     */
    @Override
    public void playCurPageAsync() {
        if (mPlayComponent != null) {
            mPlayComponent.playCurPageAsync();
        }
    }

    @Override
    public void stopCurPageAsync() {
        if (mPlayComponent != null) {
            mPlayComponent.stopCurPageAsync();
        }
    }

    @Override
    public void pauseCurPageAsync() {
        if (mPlayComponent != null) {
            mPlayComponent.pauseCurPageAsync();
        }
    }

    @Override
    public void resumeCurPageAsync() {
        if (mPlayComponent != null) {
            mPlayComponent.resumeCurPageAsync();
        }
    }

    @Override
    public void closeAllAudio() {
        if (mPlayComponent != null) {
            mPlayComponent.closeAllAudio();
        }
    }

    @Override
    public int playAudio(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.playAudio(winIndex);
        }
        return -1;
    }

    @Override
    public int stopAudio(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.stopAudio(winIndex);
        }
        return -1;
    }

    @Override
    public void setPlaySpeed(int winIndex, float value) {
        if (mPlayComponent != null) {
            mPlayComponent.setPlaySpeed(winIndex, value);
        }
    }

    /**
     * Returns 0 when there is no player.
     */
    @Override
    public float getPlaySpeed(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.getPlaySpeed(winIndex);
        }
        return 0;
    }

    @Override
    public int snapShot(int winIndex, String path) {
        if (mPlayComponent != null) {
            return mPlayComponent.snapShot(winIndex, path);
        }
        return -1;
    }

    @Override
    public int startRecord(int winIndex, String filePath, int filetype) {
        if (mPlayComponent != null) {
            return mPlayComponent.startRecord(winIndex, filePath, filetype);
        }
        return -1;
    }

    @Override
    public int stopRecord(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.stopRecord(winIndex);
        }
        return -1;
    }

    @Override
    public void translate(int winIndex, float posX, float posY) {
        if (mPlayComponent != null) {
            mPlayComponent.translate(winIndex, posX, posY);
        }
    }

    @Override
    public float getTranslateX(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.getTranslateX(winIndex);
        }
        return 0;
    }

    @Override
    public float getTranslateY(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.getTranslateY(winIndex);
        }
        return 0;
    }

    @Override
    public void scale(int winIndex, int val) {
        if (mPlayComponent != null) {
            mPlayComponent.scale(winIndex, val);
        }
    }

    /**
     * Returns 1.0f, an unscaled value, when there is no player.
     */
    @Override
    public float getScale(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.getScale(winIndex);
        }
        return 1.0f;
    }

    @Override
    public void setIdentity(int windowIndex) {
        if (mPlayComponent != null) {
            mPlayComponent.setIdentity(windowIndex);
        }
    }

    @Override
    public long getCurTime(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.getCurTime(winIndex);
        }
        return 0;
    }

    @Override
    public boolean isStreamPlayed(int streamId) {
        if (mPlayComponent != null) {
            return mPlayComponent.isStreamPlayed(streamId);
        }
        return false;
    }

    @Override
    public boolean isRecording(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.isRecording(winIndex);
        }
        return false;
    }

    @Override
    public void playNextFrame(int winIndex) {
        if (mPlayComponent != null) {
            mPlayComponent.playNextFrame(winIndex);
        }
    }

    @Override
    public void playContinuousFrame(int winIndex) {
        if (mPlayComponent != null) {
            mPlayComponent.playContinuousFrame(winIndex);
        }
    }

    /**
     * Two-level store: an int key selects an inner map from a view id to a value. Inner maps are
     * created on first use and never removed in this class.
     */
    Map<Integer, Map<Object, Object>> mFlagStore = new HashMap<Integer, Map<Object, Object>>();

    /**
     * Always returns true, and a repeated viewId under the same key overwrites the earlier value.
     */
    @Override
    public boolean addFlag(int key, Object viewId, Object value) {
        if (mFlagStore.containsKey(key)) {
            mFlagStore.get(key).put(viewId, value);
        } else {
            Map<Object, Object> flag = new HashMap<Object, Object>();
            flag.put(viewId, value);
            mFlagStore.put(key, flag);
        }
        return true;
    }

    /**
     * Returns null for an unknown key, an unknown viewId, or a value that was stored as null.
     */
    @Override
    public Object getFlag(int key, Object viewId) {
        if (mFlagStore.containsKey(key)) {
            return mFlagStore.get(key).get(viewId);
        }
        return null;
    }

    private void setPageRelativeParam(PageWindow pageWindow, Rect param) {

    }

    private void setRelativeParam(PageWindow pageWindow, Rect param) {

    }

    /**
     * Both border setters act on the whole page, not on one cell.
     */
    public void setCellWindowBorderColor(int color) {
        mPageWindow.setCellWindowBorderColor(color);
    }

    public void setCellWindowBorderWidth(int borderWidth) {
        mPageWindow.setCellWindowBorderWidth(borderWidth);
    }

    /**
     * The layout varargs are passed to the cell unchanged, and the page's custom-view layout is
     * reset even when no cell matched.
     */
    public void setCustomView(int winIndex, CustomBaseView customView, int... layout) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).setCustomView(customView, layout);
        }
        if (mPageWindow != null) {
            mPageWindow.resetCustomViewLayout();
        }
    }

    public void addCustomView(int winIndex, CustomBaseView customView, String tag, int... layout) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).addCustomView(customView, tag, layout);
        }
        if (mPageWindow != null) {
            mPageWindow.resetCustomViewLayout();
        }
    }

    /**
     * Returns null when the index maps to no cell; the tagged overload below works the same way.
     */
    public CustomBaseView getCustomView(int winIndex) {
        if (getWindow(winIndex) != null) {
            return ((CellWindow) getWindow(winIndex)).getCustomView();
        }
        return null;
    }

    public CustomBaseView getCustomView(int winIndex, String tag) {
        if (getWindow(winIndex) != null) {
            return ((CellWindow) getWindow(winIndex)).getCustomView(tag);
        }
        return null;
    }

    /**
     * The show, hide and release variants all resolve the cell through getWindow and do nothing
     * for an unknown index.
     */
    public void showCustomView(int winIndex) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).showCustomView();
        }
    }

    public void showCustomView(int winIndex, String tag) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).showCustomView(tag);
        }
    }

    public void hideCutomView(int winIndex) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).hideCutomView();
        }
    }

    public void hideCutomView(int winIndex, String tag) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).hideCutomView(tag);
        }
    }

    public void releaseCutomView(int winIndex) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).releaseCutomView();
        }
    }

    public void releaseCutomView(int winIndex, String tag) {
        if (getWindow(winIndex) != null) {
            ((CellWindow) getWindow(winIndex)).releaseCutomView(tag);
        }
    }

    /**
     * Forwards the key for the given window to the player component.
     */
    @Override
    public void setEncryptKey(int winIndex, String key) {
        if (mPlayComponent != null) {
            mPlayComponent.setEncryptKey(winIndex, key);
        }
    }

    /**
     * The fisheye calls forward every argument, arrays included, to the player and return false
     * when there is no player.
     */
    @Override
    public boolean enableFishEye(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.enableFishEye(winIndex);
        }
        return false;
    }

    @Override
    public void disableFishEye(int winIndex) {
        if (mPlayComponent != null) {
            mPlayComponent.disableFishEye(winIndex);
        }
    }

    @Override
    public boolean fishEyeSetOptInfo(int winIndex, int type, int value) {
        if (mPlayComponent != null) {
            return mPlayComponent.fishEyeSetOptInfo(winIndex, type, value);
        }
        return false;
    }

    @Override
    public boolean fishEyeGetOptInfo(int winIndex, int type, int width, int height, int pupilRadius1, int[][] pupilPointGroup, int[][] pictureMap) {
        if (mPlayComponent != null) {
            return mPlayComponent.fishEyeGetOptInfo(winIndex, type, width, height, pupilRadius1, pupilPointGroup, pictureMap);
        }
        return false;
    }

    @Override
    public boolean fishEyeCheckPointPosition(int windowIndex, int orgX, int orgY, int point) {
        if (mPlayComponent != null) {
            return mPlayComponent.fishEyeCheckPointPosition(windowIndex, orgX, orgY, point);
        }
        return false;
    }

    @Override
    public boolean fishEyeDragPic(int winIndex, int centerX, int centerY, int radius1, int radius2, int[][] mapData) {
        if (mPlayComponent != null) {
            return mPlayComponent.fishEyeDragPic(winIndex, centerX, centerY, radius1, radius2, mapData);
        }
        return false;
    }

    @Override
    public boolean fishEyeMove(int winIndex, int centerX, int centerY, int type, int[][] matrix) {
        if (mPlayComponent != null) {
            return mPlayComponent.fishEyeMove(winIndex, centerX, centerY, type, matrix);
        }
        return false;
    }

    @Override
    public boolean fishEyeExtend(int winIndex, int width, int height, int radius, int[][] structPictureMap) {
        if (mPlayComponent != null) {
            return mPlayComponent.fishEyeExtend(winIndex, width, height, radius, structPictureMap);
        }
        return false;
    }

    @Override
    public boolean fishEyeRotate(int winIndex, int degree, int stepLength, int[][] structPictureMap
    ) {
        if (mPlayComponent != null) {
            return mPlayComponent.fishEyeRotate(winIndex, degree, stepLength, structPictureMap);
        }
        return false;
    }

    @Override
    public boolean startFishEye(int winIndex, float orgX, float orgY) {
        if (mPlayComponent != null) {
            return mPlayComponent.startFishEye(winIndex, orgX, orgY);
        }
        return false;
    }

    @Override
    public void doingFishEye(int winIndex, float orgX, float orgY) {
        if (mPlayComponent != null) {
            mPlayComponent.doingFishEye(winIndex, orgX, orgY);
        }
    }

    @Override
    public boolean endFisEye(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.endFisEye(winIndex);
        }
        return false;
    }

    /**
     * Resolves the cell and hands it to the page together with the coordinate data.
     */
    @Override
    public void setCoordinateData(int winIndex, WinCoordinateInfo winCoordinateInfo) {
        CellWindow cw = (CellWindow) getWindow(winIndex);
        mPageWindow.setCoordinateData(cw, winCoordinateInfo);
    }

    /**
     * Takes a channel id rather than a window index and forwards it as given.
     */
    @Override
    public boolean switcherPlayer(int channelId, boolean open, boolean useHarderDecoder) {
        if (mPlayComponent != null) {
            return mPlayComponent.switcherPlayer(channelId, open, useHarderDecoder);
        }
        return false;
    }

    @Override
    public void setDecodeEngine(int win, int flag) {
        if (mPlayComponent != null) {
            mPlayComponent.setDecodeEngine(win, flag);
        }
    }

    @Override
    public void setSEnhanceMode(int win, int mode) {
        if (mPlayComponent != null) {
            mPlayComponent.setSEnhanceMode(win, mode);
        }
    }

    /**
     * Returns -1 when there is no player.
     */
    @Override
    public int getPlayerStatus(int winIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.getPlayerStatus(winIndex);
        }
        return -1;
    }

    /**
     * Returns -1 as a long when there is no player.
     */
    @Override
    public long setRealPlayPolicy(int streamId, int tcpHandle, int udpHandle, int p2pHandle) {
        if (mPlayComponent != null) {
            return mPlayComponent.setRealPlayPolicy(streamId, tcpHandle, udpHandle, p2pHandle);
        }
        return -1;
    }

    @Override
    public void setCloseUserFunction(boolean close) {
        if (mPlayComponent != null) {
            mPlayComponent.setCloseUserFunction(close);
        }
    }

    /**
     * Goes to the window policy, not to a component, so it affects how cells behave while being
     * dragged.
     */
    @Override
    public void setWindowSwapInMoving(boolean value) {
        if (mPolicy != null) {
            mPolicy.setWindowSwapInMoving(value);
        }
    }

    /**
     * The argument is resolved like a window index through getWindow.
     */
    public void setWindowImage(int windowPostion, Bitmap bitmap) {
        CellWindow cellWin = (CellWindow) getWindow(windowPostion);
        if (cellWin != null) {
            cellWin.setWindowImage(bitmap);
        }
    }

    /**
     * 设置窗口对应SDK的日志回调级别。
     *
     * @param winIndex
     * @param flagLevel
     */
    public void setPlaySDKLog(int winIndex, int flagLevel) {
        // Each link from cell to play window to SDK window is checked, so a missing one makes the
        // call do nothing.
        CellWindow cellWindow = (CellWindow) getWindow(winIndex);
        if (cellWindow != null && cellWindow.getCellPlayWin() != null
                && cellWindow.getCellPlayWin().getLCPlayWindow() != null) {
            cellWindow.getCellPlayWin().getLCPlayWindow().setPlaySDKLog(flagLevel);
        }
    }

    /**
     * 获取窗口的打开句柄和系统句柄
     *
     * @param windowIndex
     * @param playHandle
     * @param sysHandle
     * @return 是否成功
     */
    public boolean getPlayAndLoginHandle(int windowIndex, long[] playHandle, long[] sysHandle) {
        // Both long arrays are passed to the player component unchanged; false is returned when
        // there is no player.
        if (mPlayComponent != null) {
            return mPlayComponent.getPlayAndLoginHandle(windowIndex, playHandle, sysHandle);
        }
        return false;
    }

    /**
     * 获取窗口是否可以重复播放
     *
     * @param windowIndex
     * @param devSN
     * @return 是否成功
     */
    public boolean isOptHandleOK(int windowIndex, String devSN) {
        if (mPlayComponent != null) {
            return mPlayComponent.isOptHandleOK(windowIndex, devSN);
        }
        return false;
    }

    /**
     * 窗口是否是鱼眼流
     *
     * @param windowIndex
     * @return 是否是鱼眼流
     */
    public boolean isFishEyeStream(int windowIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.isFishEyeStream(windowIndex);
        }
        return false;
    }

    /**
     * Returns true when there is no manager.
     */
    public boolean isPauseByUser(int windowIndex) {
        if (mManager != null) {
            return mManager.isPauseByUser(windowIndex);
        }
        return true;
    }

    public boolean setViewProportion(int windowIndex, int windowWidth, int windowHeight) {
        if (mPlayComponent != null) {
            return mPlayComponent.setViewProportion(windowIndex, windowWidth, windowHeight);
        }
        return false;
    }

    public void setDeviceState(int index, boolean state) {
        if (mManager != null) {
            mManager.setDeviceState(index, state);
        }
    }

    public boolean isCustomStopPlay() {
        if (mManager != null) {
            return mManager.isCustomStopPlay();
        }
        return false;
    }

    public void setCustomStopPlay(boolean customStopPlay) {
        if (mManager != null) {
            mManager.setCustomStopPlay(customStopPlay);
        }
    }

    public boolean isRetainEmpty() {
        if (mManager != null) {
            return mManager.isRetainEmpty();
        }
        return false;
    }

    public void setRetainEmpty(boolean retainEmpty) {
        if (mManager != null) {
            mManager.setRetainEmpty(retainEmpty);
        }
    }

    @Override
    public boolean chooseAudio(int windowIndex, int providerIndex, boolean open) {
        if (mPlayComponent != null) {
            return mPlayComponent.chooseAudio(windowIndex, providerIndex, open);
        }
        return false;
    }

    @Override
    public int getAudioChannelNum(int windowIndex) {
        if (mPlayComponent != null) {
            return mPlayComponent.getAudioChannelNum(windowIndex);
        }
        return -1;
    }

    /**
     * Treats a missing manager as allowing touch dispatch.
     */
    public boolean isDispatchTouchEvent() {
        return mManager == null || mManager.isDispatchTouchEvent();
    }

    public void setDispatchTouchEvent(boolean dispatchTouchEvent) {
        if (mManager != null) {
            mManager.setDispatchTouchEvent(dispatchTouchEvent);
        }
    }

    /**
     * Setting null stops onAddDeleteView from passing the delete view on.
     */
    public void setDeleteViewListener(IDeleteViewListener deleteViewListener) {
        this.mDeleteViewListener = deleteViewListener;
    }

    public IDeleteViewListener getDeleteViewListener() {
        return mDeleteViewListener;
    }

    public View getDeleteView() {
        return mResource.getDeleteView();
    }

    public void setRemoveListener(IRemoveWinListener removeListener) {
        mRemoveWinListener = removeListener;
    }

    public IRemoveWinListener getRemoveWinListener() {
        return mRemoveWinListener;
    }

    /**
     * Read only in onAttachedToWindow, so it must be set before attachment.
     */
    public void setNeedDeleteLayout(boolean need) {
        mNeedDeleteLayout = need;
    }

}
