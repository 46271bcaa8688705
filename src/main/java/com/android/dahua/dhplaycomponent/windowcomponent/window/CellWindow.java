/*
 * A single video cell in a grid of windows: a FrameLayout that stacks a play area, a toolbar and,
 * on one init path, two coordinate overlays. It turns raw touches into zoom, long-press, click,
 * gesture and region-selection callbacks, and forwards almost every UI event to the IMessage
 * handler with itself as the source. It gets selection, playback state and mode flags from the
 * page handle it reaches through its parents, a PageWindow inside a PlayWindow, using mPosition as
 * the key. One of the initCellWindow overloads must run before any touch or forwarding method,
 * because they set mMessage, mViewContain, mZoomDeal and the gesture objects; the one-argument
 * constructor sets none of them.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.dahua.dhplaycomponent.windowcomponent.WindowControlApi;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.lorreno.opensdk.LCOpenSDK_EventListener.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.event.IWindowPolicy;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.CellWindowGestureListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.ICellWinow;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IMessage;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CellWidowFishEyeCoordiater;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CellWindowSitPositionCoordiater;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CellWindowZoomDeal;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.velvara.logmodule.LogHelperEx;

public class CellWindow extends FrameLayout implements ICellWinow, IWindow{
    IMessage mMessage;
    IResource mResource;
    IWindowPolicy mPolicy;
    private CellPlayWindow mViewContain;
    private CellWindowBar mToolbar;
    private CellWidowFishEyeCoordiater mCellWidowFishEyeCoordiater;
    private CellWindowSitPositionCoordiater mCellWindowSitPositionCoordiater;
    private String mCameraInfo;
    boolean mShowFocus = false;
    //用来记录传进来的关于playwindow的内部信息
    float playWindowX = -1;
    float playWindowY = -1;
    int playWindowW = -1;
    int playWindowH = -1;
    GestureDetector  mGesture;
    CellWindowZoomDeal mZoomDeal;
    CellWindowGestureListener mlistener;
    /**
     * Fixed view id given to the toolbar so it can be found among the cell's children.
     */
    final int barID = 0x5F000010;
    /**
     * Set when a pointer goes down while a zoom is active. From then on every event is swallowed
     * until the next ACTION_UP, so a pinch never also shows up as a click or a drag.
     */
    boolean bFilerTouch = false;
    private final static int longClickMSG_ID = 6;
    private final static int downClickMSG_ID = 7;
    int mPosition;
    int mViewType;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the cell, normally the
     * UI thread. Both message kinds therefore run after the current touch dispatch has returned.
     */
    Handler mLongMsg = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == longClickMSG_ID) {
                // A long press reports the down point saved by hitLongClick, not wherever the
                // finger is when the delay runs out.
                onLongClick(mDownX, mDownY);
            } else if (msg.what == downClickMSG_ID) {
                // The message carries its own copy made with MotionEvent.obtain, because the
                // framework may reuse the original event once dispatch ends. The copy belongs to
                // this handler, which recycles it after use.
                MotionEvent e = (MotionEvent) msg.obj;
                onUserClick(e.getRawX(), e.getRawY());
                e.recycle();
            }
        };
    };

    public CellWindow(Context context) {
        super(context);
    }

    /**
     * The defStyleAttr value is passed on as the play window index, and no message handler or
     * policy is supplied.
     */
    public CellWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initCellWindow(context, null, null, defStyleAttr);
    }

    /**
     * The resource is stored before init because the Context-based initCellWindow builds the
     * CellPlayWindow from mResource.
     */
    public CellWindow(Context context, IResource resource, IMessage  message, IWindowPolicy policy, int defStyle) {
        super(context);
        this.mResource = resource;

        initCellWindow(context, message, policy, defStyle);
    }

    public IResource getCusResource() {
        return mResource;
    }

    public CellPlayWindow getCellPlayWin() {
        return mViewContain;
    }

    public void setPosition(int postion) {
         this.mPosition = postion;
    }

    public int getPosition() {
         return  this.mPosition;
     }

    /**
     * Visibility GONE or VISIBLE on this layout is mirrored to the inner play window so its own
     * rendering state follows.
     */
    protected void showCellWindow() {
        this.setVisibility(View.VISIBLE);
        if (mViewContain != null) {
            mViewContain.showCellWindow();
        }
    }

    protected void hideCellWindow() {
        this.setVisibility(View.GONE);
        if (mViewContain != null) {
            mViewContain.hidPlayWindow();
        }
    }

    /**
     * Focus needs the toolbar to exist. Without it the call does nothing and mShowFocus is left
     * unchanged.
     */
    public void setFocusCell() {
        if (mToolbar == null) {
            return;
        }
        mToolbar.requestFocus();
        showFocus();
    }

    public void lostFocusCell() {
        lostFocus();
    }

    @Override
    public RelativeLayout getToolBar() {
        return mToolbar;
    }

    private CellWindowBar getBarNewInstance(Context context) {
        return new CellWindowBar(context, this);
    }

    public boolean isShowFocusState() {
        return mShowFocus;
    }

    /**
     * The flag changes only when both children exist, so mShowFocus always matches what the play
     * window and toolbar were last told.
     */
    protected void lostFocus() {
        CellWindowBar tbar = mToolbar;
        CellPlayWindow playWin = mViewContain;

        if (playWin == null || tbar == null) {
            return;
        }
        mShowFocus = false;
        playWin.lostFocus();
        tbar.lostFocus();
    }

    protected void showFocus() {
        CellWindowBar tbar = mToolbar;
        CellPlayWindow playWin = mViewContain;

        if (playWin == null || tbar == null) {
            return;
        }

        mShowFocus = true;
        playWin.showFocus();
        tbar.showFocus();
    }

    /**
     * Asks the page handle whether the window index mapped from this position is playing, and
     * shows or stops the renderer to match. Both playVideo and stopVideo land here, so either call
     * just resyncs to the handle's state. It needs the cell to be attached, since getPageHandle
     * returns null otherwise.
     */
    private void doNotifyVideoChange() {
        int winIndex = getPageHandle().getWinIndexByPostion(mPosition);
        if (getPageHandle().isWinIndexPlaying(winIndex)) {
            mViewContain.playVideo();
        } else {
            mViewContain.stopVideo();
        }
    }

    public void setFormat(int format) {

        if (mViewContain != null) {
            mViewContain.setFormat(format);
        }
    }

    public void showPlayRander() {
        if (mViewContain == null) {
            return;
        }
        mViewContain.playVideo();
    }

    public void hidePlayRander() {
        if (mViewContain == null) {
            return;
        }
        mViewContain.stopVideo();
    };

    public void setToolbarImageVisible(int index, int visible) {
        mToolbar.setToolbarImageVisible(index, visible);
    }

    public void setToolbarImage(int index, String resName) {
        mToolbar.setToolbarImage(index, resName);
    }
    public void setToolbarExInfo(String strInfo) {
        mToolbar.setToolbarExInfo(strInfo);
    }

    @Override
    public void playVideo() {
        doNotifyVideoChange();

    }

    @Override
    public void stopVideo() {
        doNotifyVideoChange();

    }

    /**
     * Public init path. On the first call it builds the play window, toolbar, fish-eye layer,
     * sit-position layer and gesture helpers. On later calls it reuses them and only
     * re-initialises their data, so calling it again on a recycled cell keeps the same child
     * views.
     */
    public void initCellWindow(IResource resource, IMessage event, IWindowPolicy policy, int index) {
        this.mResource = resource;
        this.mMessage = event;
        this.mPolicy = policy;
        this.setBackgroundColor(Color.TRANSPARENT);
        
        if (mViewContain == null) {
            // init with context not application context
            mViewContain = new CellPlayWindow(getContext(), mResource, this, index);
            initCellPlayWin(getContext());
            initCellToolbarLayout(getContext());
            //添加鱼眼判断层
            initFishEyeCoordinateView(getContext());
            initSitPositionCoordinateView(getContext());
            
            mZoomDeal = new CellWindowZoomDeal(this);
            mlistener = new CellWindowGestureListener(this, policy);
            mGesture = new GestureDetector(mlistener);
        } else {
            mViewContain.reInit(resource, mMessage);
            mToolbar.reInit(getContext(), resource);
            mCellWidowFishEyeCoordiater.reInit();
            // The sit-position layer is cleared rather than rebuilt, which drops any selection
            // rectangle left from earlier use.
            mCellWindowSitPositionCoordiater.clearDate();
            this.invalidate();
        }
    }
    
    /**
     * The toolbar spans the full width, and its height comes from the resource provider. That
     * height is read again on every call, so a changed resource takes effect on the next refresh.
     */
    public void setToolbarPosOnButtom(){
        FrameLayout.LayoutParams View = new FrameLayout.LayoutParams( 
                LayoutParams.MATCH_PARENT, mResource.getToolbarHeight());
        View.gravity=Gravity.BOTTOM;
        mToolbar.setLayoutParams(View);
        mToolbar.requestLayout();
    }
    
    public void setToolbarPosOnTop(){
        FrameLayout.LayoutParams View = new FrameLayout.LayoutParams( 
                LayoutParams.MATCH_PARENT, mResource.getToolbarHeight());
        View.gravity   =   Gravity.TOP;
        mToolbar.setLayoutParams(View);
        mToolbar.requestLayout();
    }
    
    public void setViewContainOnTop(){
        FrameLayout.LayoutParams relLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relLayoutParams.gravity   =   Gravity.TOP;
        mViewContain.setLayoutParams(relLayoutParams);
    }
    public void setViewContainOnButtom(){
        FrameLayout.LayoutParams relLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relLayoutParams.gravity   =   Gravity.BOTTOM;
        mViewContain.setLayoutParams(relLayoutParams);
    }
    
    /**
     * The toolbar side is taken from the policy, so mPolicy must already be set when this runs.
     */
    void initCellToolbarLayout(Context context) {
        mToolbar = getBarNewInstance(context);
        mToolbar.setId(barID);

        if (!mPolicy.isToolbarOnTop()) {
            setToolbarPosOnButtom();
        } else {
            setToolbarPosOnTop();
        }

        this.addView(mToolbar);
    }
    
    public void showDefaultView(){
        if (mViewContain != null) {
            mViewContain.showDefaultView();
        }
        if (mToolbar != null) {
            mToolbar.showDefaultView();
        }
    }
    public void reloadToolbarResource(){
           if(mToolbar != null){
               mToolbar.reLoadResource();
           }
    }

    /**
     * Does nothing while detached. Otherwise the cell shows focus only if its position equals the
     * position mapped from the selected window index; every other cell in the grid shows lost
     * focus.
     */
    public void refreshCellWindow() {
        if (getParent() == null) {
            return;
        }

        int selectWinIndex = getPageHandle().getSelectWinIndex();
        int position = getPageHandle().getPositionByWinIndex(selectWinIndex);

        if (position == this.mPosition) {
            showFocus();
        } else {
            lostFocus();
        }

        if (mToolbar != null) {
            mToolbar.refreshToolbar();

            // The toolbar side is applied again after the refresh, so a policy that now returns a
            // different side moves the bar without a new init.
            if (!mPolicy.isToolbarOnTop()) {
                setToolbarPosOnButtom();
            } else {
                setToolbarPosOnTop();
            }
        }

    }

    /**
     * The play window is attached filling the whole cell with centre gravity, then asked to build
     * its own content once it is in the hierarchy.
     */
    void initCellPlayWin(Context context) {

        if (!mPolicy.isToolbarOnTop()) {
            setViewContainOnTop();
        } else {
            setViewContainOnButtom();
        }

        FrameLayout.LayoutParams relLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
       
        relLayoutParams.gravity =   Gravity.CENTER;

        this.addView(mViewContain, relLayoutParams);

        mViewContain.initCellPlayWindow();

    }

    public void onControlClick(ControlType control) {
        mMessage.onControlClick(this, control);

    }

    public void onSurfaceCreated(SurfaceHolder sh) {
        mMessage.onSurfaceCreated(this, sh);

    }

    public void onSurfaceChanged(SurfaceHolder sh, int format, int width) {
        mMessage.onSurfaceChanged(this, sh, format, width);

    }

    public void onSurfaceDestroyed(SurfaceHolder sh) {
        mMessage.onSurfaceDestroyed(this, sh);

    }

    /**
     * Second init path, used by the three-argument constructor. It uses a grey background, adds
     * the toolbar before the play window so the play window draws above it, and creates no
     * fish-eye or sit-position layer. That is why the sit-position methods check the layer for
     * null.
     */
    void initCellWindow(Context context, IMessage event, IWindowPolicy policy, int index) {
        this.mMessage = event;
        this.mPolicy = policy;
        LogHelperEx.d("apptest", "initCellWindow win: " + this + " msg:" + mMessage);

        this.setBackgroundColor(Color.GRAY);

        // init with context not application context
        mViewContain = new CellPlayWindow(getContext(), mResource, this, index);
        initCellToolbarLayout(context);
        initCellPlayWin(context);

        mZoomDeal = new CellWindowZoomDeal(this);
        mlistener = new CellWindowGestureListener(this, policy);
        mGesture = new GestureDetector(mlistener);
    }

    /**
     * Screen coordinates of the last down that scheduled a long press; isMoving and the long-press
     * callback measure from here.
     */
    float mDownX, mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When a page handle exists and turns off custom dispatch, the event takes the plain
        // FrameLayout route. A detached cell, with no handle, still goes through the custom
        // handling below.
        if ((getPageHandle() != null) && !(getPageHandle().isDispatchTouchEvent())) {
            return super.dispatchTouchEvent(ev);
        }

        // Every event reaches the zoom helper first, so pinch tracking sees the full pointer
        // stream even when the event is filtered later.
        boolean zoom = mZoomDeal.dealZoomMode(ev);

        // As soon as a second pointer is present, a pending long press is dropped, so a pinch
        // cannot turn into a long press.
        removeLongClickMsgInMorePoint(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isEnableSitPosition()) {
                    startSitPosition(ev.getRawX(), ev.getRawY());
                }
                // Zoom state is checked on pointer down. This is when a second finger starts a
                // pinch and filtering begins.
                if (zoom) {
                    bFilerTouch = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            // The ending ACTION_UP of a filtered sequence clears the flag and is consumed, so the
            // gesture detector and click logic never see it.
            case MotionEvent.ACTION_UP:
                if (bFilerTouch) {
                    bFilerTouch = false;
                    return true;
                }
                break;
        }
        if (bFilerTouch) {
            return true;
        }
        // Long-press and click scheduling runs before the gesture detector, so the down point is
        // recorded before any gesture callback reads state.
        hitLongClick(ev);


        if (mGesture != null) {
            mGesture.onTouchEvent(ev);
        }

        // getAction is compared without masking, so this matches only a plain single-pointer
        // ACTION_UP. It then lets the gesture listener finish any move or translate in progress.
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getPointerCount() == 1) {
            mlistener.doEndTask(ev, ev, 0, 0);
        }

         // Children still receive the event, but true is always returned, so this cell keeps
         // getting the rest of the gesture whatever the children answer.
         super.dispatchTouchEvent(ev);
         
         return true;
    }
    /**
     * Last raw position seen by onTranslate. The pair 0,0 means no previous sample.
     */
    float preX=0, preY=0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMessage.onTouch(this, event);

        return super.onTouchEvent(event);
    }

    /**
     * Only long-press messages are dropped here; a click copy that is already queued is still
     * delivered.
     */
    public void removeLongClickMsgInMorePoint(MotionEvent ev) {
        if (ev.getPointerCount() > 1) {
            if (mLongMsg.hasMessages(longClickMSG_ID)) {
                mLongMsg.removeMessages(longClickMSG_ID);
            }
        }
    }

    /**
     * Compares squared distance with 300 to avoid a square root, giving a radius of about 17.3
     * pixels. For example, dx 12 and dy 12 give 288, still not moving, while dx 13 and dy 12 give
     * 313, moving.
     */
    boolean isMoving(MotionEvent evt) {
        float dx = evt.getRawX() - mDownX;
        float dy = evt.getRawY() - mDownY;
        if ((dx * dx + dy * dy) > 300) {
            return true;
        }
        return false;
    }

    public void hitLongClick(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A long press already pending is not scheduled twice, and the saved down point is
                // then left as it was.
                if (!mLongMsg.hasMessages(longClickMSG_ID)) {
                    Message msg = new Message();
                    msg.what = longClickMSG_ID;
                    // The delay depends on the mode: 100 ms in fish-eye mode, 50 ms in
                    // sit-position mode, 450 ms otherwise. The shorter delays let a hold start
                    // those modes' interactions quickly.
                    if (isEnableFishEye()) {
                        mLongMsg.sendMessageDelayed(msg, 100);
                    } else if (isEnableSitPosition()) {
                        mLongMsg.sendMessageDelayed(msg, 50);
                    } else {
                        mLongMsg.sendMessageDelayed(msg, 450);
                    }

                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                }
                // 表示用户单击事件
                Message msg = new Message();
                msg.what = downClickMSG_ID;
                msg.obj = MotionEvent.obtain(ev);
                mLongMsg.sendMessage(msg);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger before the delay ends cancels the long press, so only a hold
                // that lasts the full delay counts.
                if (mLongMsg.hasMessages(longClickMSG_ID)) {
                    mLongMsg.removeMessages(longClickMSG_ID);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMoving(ev)) {
                    if (mLongMsg.hasMessages(longClickMSG_ID)) {
                        // In fish-eye mode a pending long press survives finger movement, so a
                        // drag that starts right away still becomes a long press.
                        if (!isEnableFishEye()) {
                            mLongMsg.removeMessages(longClickMSG_ID);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLongClick(final float x, final float y) {
        mMessage.onLongCLick(this, x, y);
    }

    @Override
    public void onUserClick(final float x, final float y) {
        mMessage.onUserClick(this, x, y);
    }

    @Override
    public void onDoubleClick() {
        mMessage.onDBCLick(this);

    }

    @Override
    public void onZoomBegin() {
        mMessage.onZoomBegin(this);
    }
    
    @Override
    public void onDoingZoom(float scale) {
        mMessage.onDoingZoom(this, scale);
    }

    @Override
    public void onZoomEnd(int zoom) {
        mMessage.onZoomEnd(this, zoom);
    }
    
    public void onZoom(ZoomType zoom){
        mViewContain.onZoom(zoom);
    }

    @Override
    public void setViewType(int nViewType) {
        mViewType = nViewType;
    }

    @Override
    public int getViewType() {
        return mViewType;
    }

    @Override
    public SurfaceView getDispalyView() {
        return getCellPlayWin() == null ? null : getCellPlayWin().getSurfaceView();
    }

    /**
     * Each show method for a status indicator hides the other three, so at most one of refresh,
     * replay, open and wait progress is visible at a time.
     */
    @Override
    public void showRefreshBtn() {
        getCellPlayWin().showRefreshBtn();
        getCellPlayWin().hideReplayBtn();
        getCellPlayWin().hideOpenBtn();
        getCellPlayWin().hideWaitProgress();
    }

    /**
     * 隐藏刷新按钮
     */
    @Override
    public void hideRefreshBtn() {
        getCellPlayWin().hideRefreshBtn();
    }
    
    @Override
    public void setWindowImage(Bitmap srcBitmap) {
        getCellPlayWin().setWindowImage(srcBitmap);
        
    }
    @Override
    public ImageView getRefreshView() {
        return getCellPlayWin().getRefrshView();
    }

    @Override
    public ImageView getReplayView() {
        return getCellPlayWin().getReplayView();
    }

    @Override
    public ImageView getOpenView() {
        return getCellPlayWin().getOpenView();
    }

    @Override
    public void showOpenBtn() {
        // The open button marks the play window as having no camera before showing itself.
        getCellPlayWin().setHasCamera(false);
        getCellPlayWin().showOpenBtn();
        getCellPlayWin().hideReplayBtn();
        getCellPlayWin().hideRefreshBtn();
        getCellPlayWin().hideWaitProgress();
    }

    @Override
    public void hideOpenBtn() {
        getCellPlayWin().hideOpenBtn();

    }

    public void hideAllBtn() {
        getCellPlayWin().hideWaitProgress();
        getCellPlayWin().hideReplayBtn();
        getCellPlayWin().hideRefreshBtn();
        getCellPlayWin().hideOpenBtn();
    }

    @Override
    public void showWaitProgress() {
        getCellPlayWin().showWaitProgress();
        getCellPlayWin().hideReplayBtn();
        getCellPlayWin().hideRefreshBtn();
        getCellPlayWin().hideOpenBtn();
    }

    @Override
    public void hideWaitProgress() {
        getCellPlayWin().hideWaitProgress();
    }

    @Override
    public void showReplayBtn() {
        getCellPlayWin().showReplayBtn();
        getCellPlayWin().hideWaitProgress();
        getCellPlayWin().hideRefreshBtn();
        getCellPlayWin().hideOpenBtn();
    }

    @Override
    public void hideReplayBtn() {
        getCellPlayWin().hideReplayBtn();
    }

    @Override
    public boolean onFlingBegin(Direction d) {
        return mMessage.onFlingBegin(this, d);
    }

    @Override
    public boolean onFlinging(Direction d) {
        // The handler's result is ignored and true is returned, so a fling in progress is always
        // reported as consumed.
        mMessage.onFlinging(this, d);
        return true;
    }

    @Override
    public boolean onFlingEnd(Direction d) {
        return mMessage.onFlingEnd(this, d);
    }

    @Override
    public boolean onTranslateBegin() {
        // Clearing the last sample makes the next onTranslate call only record a starting point.
        preX = 0; preY = 0;
        return mMessage.onTranslateBegin(this);
    }

    @Override
    public boolean onTranslate(float realX, float realY) {
        // The first sample after a reset only records the position and reports false. A later
        // sample that lands exactly on 0,0 is also taken as a fresh start.
        if (preX == 0 && preY == 0) {
            preX = realX;
            preY = realY;
            return false;
        }
        // 将本次位移换算为相对窗口尺寸的偏移量
        float realX1= (realX - preX) *2 / getWidth();
        float realY1=-((realY - preY)*2) / getHeight();
        boolean flag = mMessage.onTranslate(this, realX1, realY1);
        preX = realX;
        preY = realY;
        return flag;
    }

    @Override
    public boolean onTranslateEnd(Direction d) {
        return mMessage.onTranslateEnd(this);
    }

    protected IMessage getEventHandle() {
        return mMessage;
    }

    public void showDictionPic(Direction d) {
        mViewContain.onFling(d);
    }

    /**
     * Walks two levels up the parent chain, casting each parent, and returns null as soon as one
     * is missing. A parent of any other type throws ClassCastException.
     */
    public WindowControlApi getPageHandle() {
        PageWindow pageWindow = (PageWindow) getParent();
        if (pageWindow == null) {
            return null;
        }
        PlayWindow playWindow = (PlayWindow) pageWindow.getParent();
        if (playWindow == null) {
            return null;
        }
        return playWindow.getPageHandle();
    }

    /**
     * 判断当前通道是否有鱼眼效果
     */
    @Override
    public boolean isEnableFishEye() {
        // Any failure, including a null page handle while detached, reads as fish-eye off.
        try {
            return getPageHandle().isFishEyeMode(mPosition);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否该窗口使能了 坐标定位
     */
    @Override
    public boolean isEnableSitPosition() {
        // Like isEnableFishEye, any exception, including a null page handle, reads as sit-position
        // off.
        try {
            return getPageHandle().isSitPositionMode(mPosition);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 返回当前窗口是否使能了PTZ功能
     */
    @Override
    public boolean isEnablePTZ() {
        // Unlike the fish-eye check, this walks the parent chain with explicit null checks and no
        // try block; a missing parent or handle gives false.
        PageWindow pageWindow=(PageWindow)getParent();
        if(pageWindow==null){
            return false;
        }
        PlayWindow playWindow = (PlayWindow)pageWindow.getParent();
        if(playWindow==null||playWindow.getPageHandle()==null){
            return false;
        }
        
        return playWindow.getPageHandle().isPTZEnable(this.mPosition);
    }
    /**
     * 返回当前窗口是否使能了电子PTZ功能
     */
    @Override
    public boolean isEnableEPTZ() {
        // Uses the same parent walk as isEnablePTZ, but asks the handle about electronic PTZ for
        // this position.
        PageWindow pageWindow=(PageWindow)getParent();
        if(pageWindow==null){
            return false;
        }
        PlayWindow playWindow = (PlayWindow)pageWindow.getParent();
        if(playWindow==null||playWindow.getPageHandle()==null){
            return false;
        }
        
        return playWindow.getPageHandle().isEPTZEnable(this.mPosition);
    }

    @Override
    public boolean onCellMoving(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY, Direction direction) {
        return mMessage.onCellMoving(this, e1, e2, distanceX, distanceY, direction);
    }

    @Override
    public boolean onCellMoveEnd(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY, Direction direction, boolean inWin) {
        return mMessage.onCellMoveEnd(this, e1, e2, distanceX, distanceY, direction, inWin);
    }

    @Override
    public boolean onCellMoveDown(MotionEvent ev) {
        return mMessage.onCellMoveDown(this, ev);
    }

    @Override
    public boolean onFlingMoveing(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY, Direction direction) {
        return mMessage.onFlingMoveing(this, e1, e2, distanceX, distanceY, direction);
    }

    @Override
    public boolean onScrollMoveing(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY, Direction direction) {
        return mMessage.onScrollMoveing(this, e1, e2, distanceX, distanceY, direction);
    }

    @Override
    public void setCustomView(CustomBaseView customView, int... vb) {
        if(mViewContain != null){
            mViewContain.setCustomView(customView, vb);
        }
    }

    @Override
    public void addCustomView(CustomBaseView customView, String viewKey, int... vb) {
        if(mViewContain != null){
            mViewContain.addCustomView(customView, viewKey, vb);
        }
    }

    @Override
    public CustomBaseView getCustomView() {
        if (mViewContain != null) {
            return mViewContain.getCustomView();
        }
        return null;
    }

    @Override
    public CustomBaseView getCustomView(String viewKey) {
        if (mViewContain != null) {
            return mViewContain.getCustomView(viewKey);
        }
        return null;
    }

    @Override
    public void showCustomView() {
        if (mViewContain != null) {
            mViewContain.showCustomView();
        }
    }

    @Override
    public void showCustomView(String viewKey) {
        if (mViewContain != null) {
            mViewContain.showCustomView(viewKey);
        }
    }

    @Override
    public void hideCutomView() {
        if (mViewContain != null) {
            mViewContain.hideCutomView();
        }
    }

    @Override
    public void hideCutomView(String viewKey) {
        if (mViewContain != null) {
            mViewContain.hideCutomView(viewKey);
        }
    }

    @Override
    public void releaseCutomView() {
        if (mViewContain != null) {
            mViewContain.releaseCutomView();
        }
    }
    
    @Override
    public void releaseCutomView(String viewKey) {
        if (mViewContain != null) {
            mViewContain.releaseCutomView(viewKey);
        }
    }
    
    @Override
    public void setCoordinateData(WinCoordinateInfo data) {
       // The fish-eye layer is raised above its siblings each time new data arrives, so it draws
       // over the toolbar and video.
       mCellWidowFishEyeCoordiater.setCoordinateData(data);
       mCellWidowFishEyeCoordiater.bringToFront();
    }
    //设置鱼眼坐标数据触控层
    private void initFishEyeCoordinateView( Context context) {
        mCellWidowFishEyeCoordiater = new CellWidowFishEyeCoordiater(context);
        this.addView(mCellWidowFishEyeCoordiater);
    }
    
    //添加定位坐标触控层
    private void initSitPositionCoordinateView( Context context) {
        mCellWindowSitPositionCoordiater = new CellWindowSitPositionCoordiater(context);
        this.addView(mCellWindowSitPositionCoordiater);
    }

    /**
     * 鼠标按下，开始定位
     */
    public void startSitPosition(float x, float y) {
        // The start point is stored in cell-local coordinates: the raw point is clamped into the
        // cell, then the cell's screen origin is subtracted. The overlay stays hidden until a move
        // draws a rectangle.
        if(mCellWindowSitPositionCoordiater != null) {
            mCellWindowSitPositionCoordiater.setPointStart(getSitPointX(x) - playWindowX, getSitPointY(y) - playWindowY);
            mCellWindowSitPositionCoordiater.setVisibility(View.INVISIBLE);
        }
        if(mMessage != null) {
            mMessage.onStartSitPosition(this, getSitPointX(x) - playWindowX, getSitPointY(y) - playWindowY);
        }
    }
    
    /**
     * 正在绘制
     */
    public void doingSitPosition(float x, float y) {
        if(mCellWindowSitPositionCoordiater != null) {
            // Each move updates the far corner, brings the layer to the front and makes it
            // visible, so the rectangle appears only once dragging starts.
            mCellWindowSitPositionCoordiater.setPointRect(getSitPointX(x) - playWindowX, getSitPointY(y) - playWindowY);
            mCellWindowSitPositionCoordiater.bringToFront();
            mCellWindowSitPositionCoordiater.setVisibility(View.VISIBLE);
        }
        if(mMessage != null) {
            mMessage.onDoingSitPosition(this, getSitPointX(x) - playWindowX, getSitPointY(y) - playWindowY);
        }
    }
    
    /**
     * 停止定位
     */
    public void stopSitPosition(float x, float y) {
        if(mCellWindowSitPositionCoordiater != null) {
            // The rectangle is cleared and hidden before the handler is told. The stop point is
            // reported in the same clamped, cell-local coordinates as the start.
            mCellWindowSitPositionCoordiater.clearDate();
            mCellWindowSitPositionCoordiater.setVisibility(View.INVISIBLE);
        }
        if(mMessage != null) {
            mMessage.onStopSitPosition(this, getSitPointX(x) - playWindowX, getSitPointY(y) - playWindowY);
        }
    }

    /**
     * 重新调整定制View的大小
     * targetWidth
     * targetHeight
     */
    public void resetCustomViewLayout(float targetWidth, float targetHeight) {
        if(mViewContain != null) {
            mViewContain.resetCustomVieLayout(targetWidth, targetHeight);
        }
    }

    /**
     * 获得x坐标，保证在指定范围窗口内
     */
    private float getSitPointX(float x) {
        // The cell's screen position and size are read fresh on every call, so the clamp follows
        // layout changes. For example, with the cell at x 100 and width 400, raw 50 becomes 100,
        // or local 0; raw 600 becomes 500, or local 400; raw 250 stays 250, or local 150.
        getWindowInfo();
        x = (x <= playWindowX) ? playWindowX:x;
        x = (x >= playWindowX + playWindowW) ? playWindowX + playWindowW:x;
        return x;
    }

    /**
     * 获得y坐标，保证在指定范围窗口内
     */
    private float getSitPointY(float y) {
        getWindowInfo();
        y = (y <= playWindowY) ? playWindowY:y;
        y = (y >= playWindowY + playWindowH) ? playWindowY + playWindowH:y;
        return y;
    }

    /**
     * Fills the playWindow fields from the cell's own screen location and measured size. Before
     * the first measure the size is 0, so every point clamps to the origin.
     */
    private void getWindowInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        playWindowX = location[0];
        playWindowY = location[1];
        playWindowW = this.getMeasuredWidth();
        playWindowH = this.getMeasuredHeight();
    }

    @Override
    public void setStreamSize(int nWidth, int nHeight) {
        mViewContain.setStreamSize(nWidth, nHeight);
    }

    public void setCameraInfo(String mCameraInfo) {
        this.mCameraInfo = mCameraInfo;
        mViewContain.setCameraInfo(mCameraInfo);
    }
    
    /**
     * True only when the stored camera info contains the given substring; null info gives false.
     */
    public boolean isLCPBCamera(){
        if (mCameraInfo != null && mCameraInfo.contains("LCPBCamera")) {
            return true;
        }
        return false;
    }

    @Override
    public void setToolBar(RelativeLayout layout) {
    }
}
