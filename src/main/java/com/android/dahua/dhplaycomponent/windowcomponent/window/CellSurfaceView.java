/*
 * A FrameLayout cell that hosts one play window's SurfaceView and keeps its look in step with play
 * state. The playing, has-camera and focus flags decide, in showBackGround and showCellWindow,
 * which background the parent's resources apply and whether the surface is shown or hidden.
 * Surface lifecycle events pass up through the onSurface methods to the parent CellPlayWindow.
 * Once setStreamSize has been called, onMeasure re-measures the surface to the stream's aspect
 * ratio inside the space this cell was given.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorreno.opensdk.LCOpenSDK_PlayWindow;

public class CellSurfaceView extends FrameLayout{
    private Context mContext;
    private CellPlayWindow mParent;
    private SurfaceView mSurfaceView;
    /**
     * These package-visible flags are read by showBackGround and showCellWindow.
     */
    boolean             mPlaying;
    boolean             mHasCamera = false;
    boolean             mCellFocus = false;

    private int mIndex;
    /**
     * A value of -1 marks no known stream size, and stopVideo puts both back to -1.
     */
    private int mStreamWidth = -1;
    private int mStreamHeight = -1;
    /**
     * Set true by setStreamSize and never cleared in this class, so once set the surface is always
     * measured explicitly in onMeasure.
     */
    private boolean mMatchStreamRatio = false;

    private LCOpenSDK_PlayWindow mLCPlayWindow = null;

    /**
     * mParent and mIndex must be set before initCellSurfaceView, because it passes the index to
     * the play window and its stopVideo call reads the parent's resources. The RGBA_8888 format is
     * applied only after the surface exists.
     */
    public CellSurfaceView(Context context, CellPlayWindow parent, int id) {
        super(context);
        mContext = context;
        mParent = parent;
        mIndex = id;
        initCellSurfaceView();
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    public SurfaceView getSurfaceView(){
        return mSurfaceView;
    }

    public LCOpenSDK_PlayWindow getLCPlayWindow(){
        return mLCPlayWindow;
    }

    /**
     * The surface is hidden only when nothing is playing and no camera is assigned; this method
     * never makes it visible.
     */
    protected void showBackGround(){
        if(mCellFocus){
            mParent.getCusResource().setSurfaceFocusBackground(this);
        }else{
            mParent.getCusResource().setSurfaceNormalBackground(this);
        }


        if(!mPlaying && mSurfaceView != null && !mHasCamera){
            mSurfaceView.setVisibility(INVISIBLE);
        }

        return;
    }
    /**
     * OPAQUE puts the surface on top of the window and in the media overlay layer; any other
     * format puts it back below.
     */
    public void setFormat(int pixelFormat){
        if(mSurfaceView != null){
            if(pixelFormat != PixelFormat.OPAQUE){
                mSurfaceView.getHolder().setFormat(pixelFormat);
                mSurfaceView.setZOrderOnTop(false);
                mSurfaceView.setZOrderMediaOverlay(false);
            }else{
                mSurfaceView.getHolder().setFormat(pixelFormat);
                mSurfaceView.setZOrderOnTop(true);
                mSurfaceView.setZOrderMediaOverlay(true);
            }
        }
    }
    /**
     * The surface background is made fully transparent while playing, and stopVideo restores it to
     * opaque 255.
     */
    public void playVideo(){
        mSurfaceView.setVisibility(VISIBLE);
        if (mSurfaceView.getBackground() != null) {
            mSurfaceView.getBackground().setAlpha(0);
        }
        mPlaying = true;
    }
    /**
     * Clearing the stream size makes onMeasure fill the whole cell until a new size is set.
     */
    public void stopVideo(){
        mPlaying = false;
        if(mSurfaceView != null) {
            if (mSurfaceView.getBackground() != null) {
                mSurfaceView.getBackground().setAlpha(255);
            }
        }
        showBackGround();
        mStreamWidth = -1;
        mStreamHeight = -1;
    }

    public void setHasCamera(boolean bSet){
        mHasCamera = bSet;
    }

    public void showFocus(){
        mCellFocus = true;
        showBackGround();
    }

    public void lostFocus(){
        mCellFocus = false;
        showBackGround();
    }
    /**
     * Unlike playVideo, this leaves mPlaying unchanged. A cell that has a camera but is not
     * playing keeps its current visibility.
     */
    protected void showCellWindow(){
        if(mPlaying){
            mSurfaceView.setVisibility(VISIBLE);
            if (mSurfaceView.getBackground() != null) {
                mSurfaceView.getBackground().setAlpha(0);
            }
        }else if(!mHasCamera){
            mSurfaceView.setVisibility(INVISIBLE);
        }
    }
    protected void hidePlayWindow(){
        mSurfaceView.setVisibility(GONE);
    }
    
    /**
     * The play window supplies the view, which is cast to SurfaceView. Centering applies only when
     * its layout params are FrameLayout params. stopVideo sets the initial background and hidden
     * state.
     */
    public void initCellSurfaceView(){
        mLCPlayWindow = new LCOpenSDK_PlayWindow();
        mLCPlayWindow.initPlayWindow(mContext, this, mIndex);

        mSurfaceView = (SurfaceView) mLCPlayWindow.getWindowView();

        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        if(lp instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.gravity = Gravity.CENTER;
        }

        stopVideo();
        mPlaying = false;
    }

    /**
     * 播放窗口surface创立回调
     * @param holder SurfaceHolder
     */
    public void onSurfaceCreated(SurfaceHolder holder){
        mParent.onSurfaceCreated(holder);
    }

    /**
     * 播放窗口surface改变回调
     * @param holder SurfaceHolder
     * @param width  宽
     * @param height 高
     */
    public void onSurfaceChanged(SurfaceHolder holder, int width, int height){
        mParent.onSurfaceChanged(holder, width, height);
    }

    /**
     * 播放窗口surface销毁回调
     * @param holder SurfaceHolder
     */
    public void onSurfaceDestroyed(SurfaceHolder holder){
        mParent.onSurfaceDestroyed(holder);
    }

    public int getStreamWidth() {
        return mStreamWidth;
    }

    public int getStreamHeight() {
        return mStreamHeight;
    }

    public boolean isMatchStreamRatio() {
        return mMatchStreamRatio;
    }

    /**
     * Posting defers requestLayout to the UI thread's queue, so the new size is used on the next
     * measure pass whichever thread calls this.
     */
    public void setStreamSize(int width, int height) {
        mStreamWidth = width;
        mStreamHeight = height;
        mMatchStreamRatio = true;
        // 请求重新测量
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }
    private int mParentWidth;
    private int mParentHeight;
    /**
     * FrameLayout's own onMeasure calls this for each child it measures, so the sizes captured
     * here are the ones onMeasure uses right after super returns.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        mParentWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
        mParentHeight = MeasureSpec.getSize(parentHeightMeasureSpec);

        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 1920x1080 stream in a 1000x1000 cell has ratio 1.78 against 1.0, so width
        // stays 1000 and height becomes 562. A 4:3 stream in 1600x900 has ratio 1.33 against 1.78,
        // so height stays 900 and width becomes 1200. This second measure replaces the one super
        // gave the surface.
        if (mMatchStreamRatio && mStreamWidth != -1 && mStreamHeight != -1) {
            int width = mParentWidth;
            int height = mParentHeight;
            float streamRatio = (1.f * mStreamWidth) / mStreamHeight;
            float windowRatio = (1.f * mParentWidth) / mParentHeight;
            if (streamRatio > windowRatio) {// 流宽高比大的以宽度为基准
                int temp = (int) (mParentWidth / streamRatio);
                if (temp != mParentHeight) {
                    height = temp;
                }
            } else {
                int temp = (int) (mParentHeight * streamRatio);
                if (mParentWidth != temp) {
                    width = temp;
                }
            }

            int specWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int specHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            mSurfaceView.measure(specWidth, specHeight);
        } else if (mMatchStreamRatio) {
            int specWidth = MeasureSpec.makeMeasureSpec(mParentWidth, MeasureSpec.EXACTLY);
            int specHeight = MeasureSpec.makeMeasureSpec(mParentHeight, MeasureSpec.EXACTLY);
            mSurfaceView.measure(specWidth, specHeight);
        }
    }

    /**
     * Forwards the three SurfaceHolder events to the given cell and drops the format argument of
     * surfaceChanged.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {
        CellSurfaceView mPlayWin;
        SurfaceCallback(CellSurfaceView win) {
            mPlayWin = win;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mPlayWin.onSurfaceCreated(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mPlayWin.onSurfaceChanged(holder, width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mPlayWin.onSurfaceDestroyed(holder);
        }
    }
}
