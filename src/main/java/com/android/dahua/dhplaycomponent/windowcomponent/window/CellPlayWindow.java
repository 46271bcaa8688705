/*
 * Builds and manages one video cell: a FrameLayout that stacks a CellSurfaceView for the picture
 * with open, refresh and replay buttons, a progress indicator, a background image, a camera
 * snapshot, keyed custom overlay views and ten direction and zoom indicator images. The
 * constructor only creates these views; initCellPlayWindow must run before the surface and buttons
 * are attached as children, and later calls to it (or reInit and showDefaultView) only reset their
 * layout and visibility. Button clicks go up to the owning CellWindow as ControlType values, and
 * the surface callbacks received here are forwarded to it the same way. onFling and onZoom flash
 * one indicator for mImageShowTime milliseconds, with bShowImageFlag dropping further gestures
 * meanwhile. onMeasure sizes the snapshot view to the stream's aspect ratio.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.lorreno.opensdk.LCOpenSDK_EventListener.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IMessage;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.ScreenshotManager;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Cell playwindow is a window to show the view ,sucha as refresh button view
 * open button view,image of the windown ,
 *
 */
public class CellPlayWindow extends FrameLayout {
    /**
     * the interface of resource what need use of controling the plugin
     */
    private IResource mResource;
    /**
     * CellWinodw who holde the CellPlayWindown
     */
    private CellWindow mParent;
    /**
     * use to send event
     */
    private IMessage mMessage;
    // the button of tell the class open the video
    private ImageView mOpenView;
    // refresh the video if the video is abnormal
    private ImageView mReflashView;
    // replay the video if the remote precord
    private ImageView mReplayView;
    // the progressbar will be shwon when the video loading
    private View mProgressBar;
    // cloud ptz button
    private ImageView mOutImage;
    /**
     * Zoom and eight direction indicators; each is attached by an addCloud*Image method and gets
     * its picture from mResource.setControlImage with an id that onFling, onZoom and
     * showCloud*Image must pass again.
     */
    private ImageView mInImage;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private ImageView mUpImage;
    private ImageView mDownImage;
    private ImageView mLeftUpImage;
    private ImageView mLeftDownImage;
    private ImageView mRightUpImage;
    private ImageView mRightDownImage;
    // background image shown while the video is loading
    private ImageView mWindowImage;

    // the surface will show the video txture
    private CellSurfaceView mCellSurfaceView;
    /**
     * The custom view added most recently; the deprecated single-view API reads it, while the
     * keyed methods work on mCustomViewMap.
     */
    private CustomBaseView mCustomView;
    // if the view is the first show
    private boolean mInitFlag = false;
    /**
     * Created on the constructing thread, so the delayed hide runnables run on that thread's
     * looper.
     */
    final Handler handler = new Handler();
    // set the animation time of the cloud contorl direction buttons
    private int mImageShowTime = 500;
    // view width
    private int mParentWidth;
    // view height
    private int mParentHeight;
    /**
     * Custom overlay views keyed by caller-chosen type; a put with an existing key replaces the
     * map entry only.
     */
    private Map<String, CustomBaseView> mCustomViewMap = new HashMap();
    /**get the image of  the video */
    private String mCameraInfo;
    /**shows the screenshot of the camera while the video is loading*/
    private final ImageView mSnapshotView;

    /**
     * Creates the child views and wires the three button clicks to onControlClick; apart from the
     * snapshot view, nothing is added as a child until initCellPlayWindow runs.
     */
    public CellPlayWindow(Context context, IResource resource, CellWindow parent, int index) {
        super(context);
        mResource = resource;
        mParent = parent;
        // The message sink comes from the parent here, but reInit can later replace it with one
        // passed in directly.
        mMessage = parent.getEventHandle();
        mOutImage = new ImageView(getContext());
        mInImage = new ImageView(getContext());
        mLeftImage = new ImageView(getContext());
        mLeftUpImage = new ImageView(getContext());
        mLeftDownImage = new ImageView(getContext());
        mRightImage = new ImageView(getContext());
        mRightUpImage = new ImageView(getContext());
        mRightDownImage = new ImageView(getContext());
        mUpImage = new ImageView(getContext());
        mDownImage = new ImageView(getContext());
        mWindowImage = new ImageView(getContext());
        mReflashView = new ImageView(getContext());
        mReflashView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onControlClick(ControlType.Control_Reflash);
            }
        });
        mReplayView = new ImageView(getContext());
        mReplayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onControlClick(ControlType.Control_Replay);
            }
        });
        mOpenView = new ImageView(getContext());
        mOpenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onControlClick(ControlType.Control_Open);
            }
        });
        mCellSurfaceView = new CellSurfaceView(getContext(), this, index);
        // A progress view supplied by the resource takes priority; otherwise a default spinner is
        // created.
        if (mResource.getProgressView() == null) {
            mProgressBar = new ProgressBar(getContext());
        } else {
            mProgressBar = mResource.getProgressView();
        }
        mSnapshotView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Added first, so it sits lowest in the z-order until showWaitProgress raises it; it stays
        // GONE until then.
        addView(mSnapshotView,layoutParams);
        mSnapshotView.setVisibility(GONE);
    }

    public IResource getCusResource(){
        return mResource;
    }

    /**
     * Drops every keyed custom view, then stores the new one under the "default" key.
     */
    @Deprecated
    public void setCustomView(CustomBaseView customview, int... decoratedPorAndHeight) {
        releaseCutomView();
        addCustomView(customview, "default", decoratedPorAndHeight);
    }

    /**
     * With a null view the map and children are untouched, but mCustomView is still cleared to
     * null. The view is stretched to fill the cell and stacked above the children added before it.
     */
    public void addCustomView(CustomBaseView customview, String type, int... decoratedPorAndHeight) {

        mCustomView = customview;
        if (mCustomView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mCustomView.setLayoutParams(params);
            mCustomViewMap.put(type, mCustomView);
            addView(mCustomView);
        }
    }

    @Deprecated
    public CustomBaseView getCustomView() {
        return mCustomView;
    }

    public CustomBaseView getCustomView(String type) {
        return mCustomViewMap.get(type);
    }

    /**
     * Only makes views visible; layout and z-order are unchanged.
     */
    public void showCustomView() {

        Set entryset = mCustomViewMap.entrySet();
        Iterator iterator = entryset.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            CustomBaseView temp = (CustomBaseView) entry.getValue();
            if (temp != null) {
                temp.setVisibility(VISIBLE);
            }
        }
    }

    public void showCustomView(String type) {
        CustomBaseView cutomView = mCustomViewMap.get(type);
        if (cutomView != null) {
            cutomView.setVisibility(VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden overlays take no part in layout.
     */
    public void hideCutomView() {
        Set entryset = mCustomViewMap.entrySet();
        Iterator iterator = entryset.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            CustomBaseView temp = (CustomBaseView) entry.getValue();
            if (temp != null) {
                ((CustomBaseView) entry.getValue()).setVisibility(GONE);
            }
        }
    }

    public void hideCutomView(String type) {
        CustomBaseView cutomView = mCustomViewMap.get(type);
        if (cutomView != null) {
            cutomView.setVisibility(GONE);
        }
    }

    /**
     * Each view is detached from this layout before the map is cleared, so no keyed overlay stays
     * on screen afterwards.
     */
    public void releaseCutomView() {
        Set entryset = mCustomViewMap.entrySet();
        Iterator iterator = entryset.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            CustomBaseView temp = (CustomBaseView) entry.getValue();
            if (temp != null) {
                removeView(temp);
                temp.setVisibility(GONE);
            }
        }
        mCustomViewMap.clear();
        mCustomView = null;
    }

    /**
     * If the removed view is also the latest one tracked by mCustomView, that reference is cleared
     * so the deprecated getter returns null.
     */
    public void releaseCutomView(String type) {
        CustomBaseView cutomView = mCustomViewMap.remove(type);
        if (cutomView != null) {
            if (cutomView.equals(mCustomView)){
                mCustomView = null;
            }
            removeView(cutomView);
            cutomView.setVisibility(GONE);
        }
    }

    /**
     * Only visible overlays are rescaled, and nothing happens without a parent CellWindow; hidden
     * ones keep their old scale until called again while shown.
     */
    public void resetCustomVieLayout(float scaleX, float scaleY) {
        if (mParent != null) {
            Set entryset = mCustomViewMap.entrySet();
            Iterator iterator = entryset.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                CustomBaseView temp = (CustomBaseView) entry.getValue();
                if (temp != null && temp.getVisibility() == VISIBLE) {
                    temp.doScaleChildView(scaleX, scaleY);
                }
            }
        }
    }

    public void resetCustomVieLayout(String type, float scaleX, float scaleY) {
        if (mParent != null) {
            CustomBaseView cutomView = mCustomViewMap.get(type);
            if (cutomView != null && cutomView.getVisibility() == VISIBLE) {
                cutomView.doScaleChildView(scaleX, scaleY);
            }
        }
    }

    public void setFormat(int format) {
        // Guarded against a null surface view, unlike most methods here, which assume the
        // constructor created it.
        if (mCellSurfaceView != null) {
            mCellSurfaceView.setFormat(format);
        }
    }

    /***
     * play a video
     */
    public void playVideo() {
        // INVISIBLE keeps the open button's layout space while playback starts.
        hideOpenBtn();
        mCellSurfaceView.setVisibility(VISIBLE);
        mCellSurfaceView.playVideo();
        // With no camera info set, no snapshot is requested and the snapshot view keeps whatever
        // bitmap it had.
        if(mCameraInfo!=null){
            // The bitmap arrives through a callback; it is only stored here and appears when
            // showWaitProgress makes the snapshot view visible.
            ScreenshotManager.getInstance().getScreenshotBitmap(mCameraInfo, new ScreenshotManager.IScreenshotCallback() {
                @Override
                public void onGetBitmap(Bitmap screenShot) {
                    // A null result leaves the previous snapshot in place rather than clearing it.
                    if (screenShot != null) {
                        mSnapshotView.setImageBitmap(screenShot);
                    } 
                }
            });
        }
    }
    
    public void setCameraInfo(String cameraInfo){
        mCameraInfo = cameraInfo;
    }

    /***
     * stop a video
     */
    public void stopVideo() {
        mCellSurfaceView.stopVideo();
        // Hides the loading background; the progress bar and snapshot are left as they are.
        mWindowImage.setVisibility(GONE);
    }

    public void onControlClick(ControlType controlType) {
        // Every control click, whichever button sent it, is handled by the owning CellWindow.
        mParent.onControlClick(controlType);
    }

    /**
     * reinit  the playwindow
     * @param resource
     * @param mMessage
     */
    public void reInit(IResource resource, IMessage mMessage) {
        // Swaps the resource and message sink, then reruns initialisation; once initialised, that
        // rerun only resets layout and visibility and does not ask the new resource for images
        // again.
        this.mResource = resource;
        this.mMessage = mMessage;
        initCellPlayWindow();
    }

    protected void showFocus() {
        mCellSurfaceView.setVisibility(VISIBLE);
        mCellSurfaceView.showCellWindow();
        mCellSurfaceView.showFocus();
        // Only on SDK versions below 19 are the buttons and progress bar raised again after the
        // surface is shown.
        if (Build.VERSION.SDK_INT < 19) {
            mReflashView.bringToFront();
            mOpenView.bringToFront();
            mProgressBar.bringToFront();
            mReplayView.bringToFront();
        }
    }

    protected void lostFocus() {
        mCellSurfaceView.lostFocus();
    }

    protected void showCellWindow() {
        mCellSurfaceView.setVisibility(VISIBLE);
        mCellSurfaceView.showCellWindow();
    }

    protected void hidPlayWindow() {
        mCellSurfaceView.setVisibility(GONE);
        mCellSurfaceView.hidePlayWindow();
    }

    public SurfaceView getSurfaceView() {
        // Returns null only when the surface view is missing; getLCPlayWindow has no such guard.
        return mCellSurfaceView == null ? null : mCellSurfaceView.getSurfaceView();
    }

    public LCOpenSDK_PlayWindow getLCPlayWindow() {
        return mCellSurfaceView.getLCPlayWindow();
    }

    public void setHasCamera(boolean hasCamera) {
        mCellSurfaceView.setHasCamera( hasCamera);
    }

    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        // Surface lifecycle events are handed straight to the parent CellWindow, which owns the
        // playback side.
        mParent.onSurfaceCreated(surfaceHolder);
    }

    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int i1, int i2) {
        mParent.onSurfaceChanged(surfaceHolder, i1, i2);
    }

    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        mParent.onSurfaceDestroyed(surfaceHolder);
    }

    public int getImageSize() {
        // One sixth of the shorter side, in integer division: a 600x400 cell gives 400 / 6 = 66.
        if (getHeight() > getWidth()) {
            return getWidth() / 6;
        }
        return getHeight() / 6;
    }

    public void initCellPlayWindow() {
        // mInitFlag makes the first call build and attach the children; any later call only resets
        // sizes and visibility.
        if (!mInitFlag) {
            mInitFlag = true;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mCellSurfaceView.setLayoutParams(params);
            // The surface starts GONE so that only the open button shows until playVideo,
            // showFocus or showCellWindow reveals it.
            mCellSurfaceView.setVisibility(GONE);

            mOpenView.setScaleType(ScaleType.CENTER_INSIDE);
            // getWidth and getHeight are 0 before the first layout pass, so a scaled open button
            // sized here would be 0x0 until this is called again with real sizes.
            restOpenImageView(getWidth(), getHeight());
            mOpenView.setVisibility(VISIBLE);
            // Each button's picture is supplied by the resource through a numeric id; the same ids
            // are used again whenever the picture is refreshed.
            mResource.setControlImage(2, mOpenView);

            // The refresh and replay buttons and the progress bar share one centred WRAP_CONTENT
            // params object.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mReflashView.setLayoutParams(params);
            mReflashView.setVisibility(GONE);
            mResource.setControlImage(1, mReflashView);
            mReplayView.setLayoutParams(params);
            mReplayView.setVisibility(GONE);
            mResource.setControlImage(3, mReplayView);
            mProgressBar.setVisibility(GONE);
            mProgressBar.setLayoutParams(params);
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mWindowImage.setLayoutParams(params);
            mWindowImage.setScaleType(ScaleType.FIT_XY);
            mResource.setPlayWinBackground(mWindowImage);
            mWindowImage.setVisibility(GONE);
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Children added later draw above earlier ones, so the surface sits under the progress
            // bar, buttons and background image, and the direction images from initCloudControl
            // end up above all of them.
            addView(mCellSurfaceView, params);
            addView(mProgressBar);
            addView(mOpenView);
            addView(mReplayView);
            addView(mReflashView);
            addView(mWindowImage);
            mResource.setPlayWinBackground(this);
            initCloudControl();
            // Raised last so the open button sits above the direction images and background just
            // added.
            mOpenView.bringToFront();
            // Puts the new surface into its stopped state before anything is played.
            mCellSurfaceView.stopVideo();
        } else {
            // Same layout reset as showDefaultView; nothing is added or re-fetched from the
            // resource.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            mCellSurfaceView.setLayoutParams(params);

            mOpenView.setScaleType(ScaleType.CENTER_INSIDE);
            restOpenImageView(getWidth(), getHeight());
            mOpenView.setVisibility(VISIBLE);

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mReflashView.setLayoutParams(params);
            mReflashView.setVisibility(GONE);
            mReplayView.setLayoutParams(params);
            mReplayView.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            mProgressBar.setLayoutParams(params);

            mOpenView.bringToFront();
        }
        // A 1-pixel padding on every side keeps children inset from the cell edge.
        setPadding(1, 1, 1, 1);
    }

    public void showDefaultView() {
        // Does nothing before initCellPlayWindow has attached the views.
        if (!mInitFlag) {
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mCellSurfaceView.setLayoutParams(params);

        mOpenView.setScaleType(ScaleType.CENTER_INSIDE);
        restOpenImageView(getWidth(), getHeight());
        mOpenView.setVisibility(VISIBLE);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mReflashView.setLayoutParams(params);
        mReflashView.setVisibility(GONE);
        mReplayView.setLayoutParams(params);
        mReplayView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mProgressBar.setLayoutParams(params);

        mOpenView.bringToFront();
    }

    public void restOpenImageView(int w, int h) {
        // A scaling in (0, 1] makes the open button a centred square sized to that fraction of the
        // shorter side; any other value falls back to WRAP_CONTENT.
        double openScaling = mResource.getOpenImageScaling();
        if (openScaling > 0 && openScaling <= 1.0) {
            // Example: w 900, h 600, scaling 0.3 gives 270, then min(270, 180.0) = 180, so the
            // button is 180x180.
            int min = (int) (w * openScaling);
            min = (int) Math.min(min, h * openScaling);
            LayoutParams params = new LayoutParams(min, min);
            params.gravity = Gravity.CENTER;
            mOpenView.setLayoutParams(params);
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mOpenView.setLayoutParams(params);
        }
    }

    public void addCloudLeftImage() {
        // Each direction image is placed on the cell edge or corner it points to, starts GONE and
        // is stacked above the earlier children.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mLeftImage.setLayoutParams(params);
        mLeftImage.setVisibility(GONE);
        mResource.setControlImage(9, mLeftImage);
        addView(mLeftImage);
    }

    public void addCloudRightImage() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mRightImage.setLayoutParams(params);
        mRightImage.setVisibility(GONE);
        mResource.setControlImage(12, mRightImage);
        addView(mRightImage);
    }

    public void addCloudUpImage() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mUpImage.setLayoutParams(params);
        mUpImage.setVisibility(GONE);
        mResource.setControlImage(15, mUpImage);
        addView(mUpImage);
    }

    public void addCloudDownImage() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mDownImage.setLayoutParams(params);
        mDownImage.setVisibility(GONE);
        mResource.setControlImage(16, mDownImage);
        addView(mDownImage);
    }

    public void addCloudLeftUpImage() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.TOP;
        mLeftUpImage.setLayoutParams(params);
        mLeftUpImage.setVisibility(GONE);
        mResource.setControlImage(10, mLeftUpImage);
        addView(mLeftUpImage);
    }

    public void addCloudLeftDownImage() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        mLeftDownImage.setLayoutParams(params);
        mLeftDownImage.setVisibility(GONE);
        mResource.setControlImage(11, mLeftDownImage);
        addView(mLeftDownImage);
    }

    public void addCloudRightUpImage() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.TOP;
        mRightUpImage.setLayoutParams(params);
        mRightUpImage.setVisibility(GONE);
        mResource.setControlImage(13, mRightUpImage);
        addView(mRightUpImage);
    }

    public void addCloudRightDownImage() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        mRightDownImage.setLayoutParams(params);
        mRightDownImage.setVisibility(GONE);
        mResource.setControlImage(14, mRightDownImage);
        addView(mRightDownImage);
    }

    public void addCloudInImage() {
        // The zoom indicators fill the whole cell instead of sitting on an edge.
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mInImage.setLayoutParams(imageParams);
        mInImage.setVisibility(GONE);
        mResource.setControlImage(7, mInImage);
        addView(mInImage);
    }

    public void addCloudOutImage() {
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mOutImage.setLayoutParams(imageParams);
        mOutImage.setVisibility(GONE);
        mResource.setControlImage(8, mOutImage);
        addView(mOutImage);
    }

    public void showCloudOutImage() {
        // The picture is set again by the resource before each showing, with the same id used by
        // addCloudOutImage.
        mResource.setControlImage(8, mOutImage);
        mOutImage.setVisibility(VISIBLE);
        mOutImage.bringToFront();
        // After mImageShowTime milliseconds the indicator hides and bShowImageFlag is cleared,
        // which lets the next gesture through.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOutImage.setVisibility(GONE);
                bShowImageFlag = false;
            }
        }, mImageShowTime);

    }

    public void showCloudInImage() {
        mResource.setControlImage(7, mInImage);
        mInImage.setVisibility(VISIBLE);
        mInImage.bringToFront();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInImage.setVisibility(GONE);
                bShowImageFlag = false;
            }
        }, mImageShowTime);
    }

    public void setImageViewSize(ImageView mImageView) {
        // The cast needs params created by this FrameLayout, so the view must already have them,
        // for example from an addCloud*Image method.
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        // Resizes to a getImageSize square only when the size differs, so an unchanged size causes
        // no new layout request.
        if (layoutParams.width != getImageSize() || layoutParams.height != getImageSize()) {
            layoutParams.width = getImageSize();
            layoutParams.height = getImageSize();
            mImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * True from the start of a gesture indicator until its delayed hide runs; while set, onFling
     * and onZoom ignore input.
     */
    boolean bShowImageFlag = false;

    public void showImage(int type, final ImageView imageview) {
        // Hides all eight direction images first so only one shows at a time; the two zoom images
        // are not touched.
        hideAllCloudImage();
        mResource.setControlImage(type, imageview);
        imageview.setVisibility(VISIBLE);
        imageview.bringToFront();
        // Each call posts its own hide runnable, so this image disappears mImageShowTime
        // milliseconds after this call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageview.setVisibility(GONE);
                bShowImageFlag = false;
            }
        }, mImageShowTime);
    }

    public void hideAllCloudImage() {
        if (mLeftImage.getVisibility() == VISIBLE) {
            mLeftImage.setVisibility(GONE);
        }
        if (mLeftDownImage.getVisibility() == VISIBLE) {
            mLeftDownImage.setVisibility(GONE);
        }
        if (mLeftUpImage.getVisibility() == VISIBLE) {
            mLeftUpImage.setVisibility(GONE);
        }
        if (mRightImage.getVisibility() == VISIBLE) {
            mRightImage.setVisibility(GONE);
        }
        if (mRightDownImage.getVisibility() == VISIBLE) {
            mRightDownImage.setVisibility(GONE);
        }
        if (mRightUpImage.getVisibility() == VISIBLE) {
            mRightUpImage.setVisibility(GONE);
        }
        if (mUpImage.getVisibility() == VISIBLE) {
            mUpImage.setVisibility(GONE);
        }
        if (mDownImage.getVisibility() == VISIBLE) {
            mDownImage.setVisibility(GONE);
        }
    }

    public void initCloudControl() {
        // Adds the ten indicators in this order, which sets their relative z-order; each of them
        // is GONE until shown.
        addCloudLeftImage();
        addCloudDownImage();
        addCloudInImage();
        addCloudLeftDownImage();
        addCloudLeftUpImage();
        addCloudRightImage();
        addCloudRightUpImage();
        addCloudRightDownImage();
        addCloudUpImage();
        addCloudOutImage();
    }

    public void onFling(Direction direction) {
        // A gesture arriving while an indicator is still showing is dropped.
        if (bShowImageFlag) {
            return;
        }
        bShowImageFlag = true;
        // Each direction maps to its indicator and the id that addCloud*Image used for it, e.g.
        // Left to 9 and mLeftImage.
        switch (direction) {
            case Left:
                showImage(9, mLeftImage);
                break;
            case Left_down:
                showImage(11, mLeftDownImage);
                break;
            case Left_up:
                showImage(10, mLeftUpImage);
                break;
            case Right:
                showImage(12, mRightImage);
                break;
            case Right_down:
                showImage(14, mRightDownImage);
                break;
            case Right_up:
                showImage(13, mRightUpImage);
                break;
            case Up:
                showImage(15, mUpImage);
                break;
            case Down:
                showImage(16, mDownImage);
                break;
            default:
                break;
        }
    }

    public void onZoom(ZoomType zoomType) {
        if (bShowImageFlag) {
            return;
        }
        bShowImageFlag = true;
        // Only ZOOM_IN and ZOOM_OUT show an image; the flag was already set before this check.
        if (zoomType == ZoomType.ZOOM_IN) {
            showCloudInImage();
        } else if (zoomType == ZoomType.ZOOM_OUT) {
            showCloudOutImage();
        }
    }

    public void hideAllBtn() {
        // Hides every button and the loading views; the open button goes INVISIBLE, the others
        // GONE.
        hideReplayBtn();
        hideRefreshBtn();
        hideWaitProgress();
        hideOpenBtn();
    }

    public void hideReplayBtn() {
        mReplayView.setVisibility(GONE);
    }

    public void showReplayBtn() {
        mReplayView.setVisibility(VISIBLE);
        mReplayView.bringToFront();
    }

    public void hideRefreshBtn() {
        mReflashView.setVisibility(GONE);
    }

    public ImageView getRefrshView() {
        return mReflashView;
    }

    public ImageView getReplayView() {
        return mReplayView;
    }

    public ImageView getOpenView() {
        return mOpenView;
    }

    public void showRefreshBtn() {
        mReflashView.setVisibility(VISIBLE);
        mReflashView.bringToFront();
    }

    /**
     * The loading state is three views: progress bar, background image and snapshot, all hidden
     * together here.
     */
    public void hideWaitProgress() {
        mProgressBar.setVisibility(GONE);
        mWindowImage.setVisibility(GONE);
        mSnapshotView.setVisibility(GONE);
    }

    public void showWaitProgress() {
        // Each view is raised in turn, so the progress bar ends on top of the snapshot, and the
        // snapshot on top of the background.
        mWindowImage.setVisibility(VISIBLE);
        mWindowImage.bringToFront();
        mSnapshotView.setVisibility(VISIBLE);
        mSnapshotView.bringToFront();
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.bringToFront();
    }

    public void hideOpenBtn() {
        // INVISIBLE rather than GONE, so the button keeps its space in layout.
        mOpenView.setVisibility(INVISIBLE);
    }

    public void showOpenBtn() {
        mOpenView.setVisibility(VISIBLE);
        mOpenView.bringToFront();
    }

    public void setWindowImage(Bitmap image) {
        mWindowImage.setImageBitmap(image);
    }

    public void setStreamSize(int width, int height){
        // The stream size is stored in the surface view, where onMeasure reads it back to fit the
        // snapshot.
        mCellSurfaceView.setStreamSize(width, height);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // FrameLayout's own measuring calls this for each child, so during super.onMeasure these
        // fields receive the available width and height of the current pass.
        mParentWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
        mParentHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures all children normally first; the code below then measures only the snapshot
        // view again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only when the surface view asks to match the stream ratio is the snapshot remeasured;
        // otherwise it keeps the size from super.onMeasure.
        if(mCellSurfaceView.isMatchStreamRatio()){
            int streamWidth = mCellSurfaceView.getStreamWidth();
            int streamHeight = mCellSurfaceView.getStreamHeight();

            // -1 in either dimension means no stream size, and the snapshot then fills the whole
            // available area.
            if(streamWidth != -1 && streamHeight != -1){
                int parentWidth = mParentWidth;
                int parentHeight = mParentHeight;
                // A stream wider than the cell keeps the full width: 1920x1080 in 800x800 gives
                // 800 / 1.777 = 450, so 800x450.
                if(streamWidth * 1f / streamHeight > (parentWidth * 1f / parentHeight)){
                    int newHeight = (int) (parentWidth / (streamWidth * 1f / streamHeight));
                    if(newHeight != parentHeight)
                        parentHeight = newHeight;
                }else{
                    // A stream narrower than the cell keeps the full height: 1080x1920 in 800x600
                    // gives 600 * 0.5625 = 337.5, cast to 337, so 337x600.
                    int newWidth = (int) (parentHeight * (streamWidth * 1f / streamHeight));
                    if(parentWidth != newWidth)
                        parentWidth = newWidth;
                }
                int width = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
                int height = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
                mSnapshotView.measure(width, height);
                // Returns early so the fill-the-cell measurement below is used only when the
                // stream size is unknown.
                return;
            }
            
            int width = MeasureSpec.makeMeasureSpec(mParentWidth, MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec(mParentHeight, MeasureSpec.EXACTLY);
            mSnapshotView.measure(width, height);
        }
    }
}
