/*
 * Turns play-window events (player results, stream lifecycle, touch gestures, zoom and paging)
 * into calls on the registered media, operation and PTZ listeners, and updates the owning
 * PlayManager's per-window display and play state. Player result codes are decoded into a
 * PlayStatusType by a helper chosen from the window's camera type, and long-press and slip
 * directions become PtzOperation values. A Handler keeps one timeout clock per window.
 * onStreamStartRequest posts a delayed message whose what is the window index plus one. A played
 * stream, a terminal result, a disconnect or a finished play removes that message; if it fires
 * first, an eStatusTimeOut status is reported. uninit drops the listeners and the handler, after
 * which the handler-guarded steps are skipped.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.IMediaPlayListener;
import com.android.dahua.dhplaycomponent.IOperationListener;
import com.android.dahua.dhplaycomponent.IPTZListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudBasePBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DPSPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.ExpressPbCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FinanceCloudPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CommunityCloudRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.FinanceCloudRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.common.PtzZoomState;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.lorreno.opensdk.LCOpenSDK_EventListener.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.lorreno.opensdk.LCOpenSDK_EventListener.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.BaseWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IDeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.velvara.logmodule.LogHelperEx;

/**
 * Every listener field starts null and is set only by its setter, and each forward checks for null
 * first, so events for an unset listener are dropped.
 */
public class PlayWindowListener extends BaseWindowListener implements IWindowListener{
    private static final String CLASS_LABEL = "LiveWindowListener";
    private IPTZListener mIPTZListener = null;
    private IMediaPlayListener mIMediaPlayListener = null;
    private IOperationListener mIOperationListener = null;
    private IDeleteViewListener mDeleteListener;

    /**
     * Source of each window's channel info, selection and PTZ state, and target of display and
     * play-state updates; it is null after uninit.
     */
    private PlayManager mOwner = null;
    /**
     * Timeout in seconds; onStreamStartRequest multiplies it by 1000 for the delay, and a value of
     * 0 or less turns the timeout off.
     */
    private int timeOut = 0;//超时时间

    public PlayWindowListener(PlayManager owner) {
        super();
        mOwner = owner;
    }

    /**
     * Pending timeout messages are removed before the handler is nulled; nulling first would leave
     * already-posted timeouts to fire and report to listeners.
     */
    public void uninit(){
        mIPTZListener = null;
        mIMediaPlayListener = null;
        mIOperationListener = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        mOwner = null;
    }

    /**
     * Only affects timers posted by later onStreamStartRequest calls; timers already posted keep
     * their original delay.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Cancels the timeout for one window, whose message id is index + 1, e.g. window 0 uses what 1
     * and window 3 uses what 4.
     */
    public void reSetState(int index) {
        if ( handler != null ) {
            handler.removeMessages(index + 1);
        }
    }

    /**
     * Cancels pending timeouts for every window at once.
     */
    public void reSetAllState() {
        if ( handler != null ) {
            handler.removeCallbacksAndMessages(null);
        }
    }



    public void setOnPTZListener ( IPTZListener listener ){
        mIPTZListener = listener;
    }

    public void setOnMediaPlayListener ( IMediaPlayListener listener ){
        mIMediaPlayListener = listener;
    }

    public void setOnOperationListener ( IOperationListener listener ){
        mIOperationListener = listener;
    }

    public void setDeleteViewListener(IDeleteViewListener mDeleteListener) {
        this.mDeleteListener = mDeleteListener;
    }


    /**
     * Reports a player result for a window as a PlayStatusType and then has the owner show the
     * stopped or failed state.
     */
    @Override
    public void onPlayerResult(int nWinIndex, int code, int type)
    {
        LogHelperEx.e(CLASS_LABEL, "onPlayerResulttype:" + type + "code:---"+ code);

        if (null != mIMediaPlayListener && null != mOwner) {
            // Stays eStatusUnknow when no branch below matches the window's camera type.
            PlayStatusType status = PlayStatusType.eStatusUnknow;
            WindowChannelInfo channelInfo = null;
            channelInfo = mOwner.getWindowChannelInfo(nWinIndex);
            // Without channel info or a camera parameter for the window, nothing is reported and
            // the owner is not updated.
            if(channelInfo != null && channelInfo.getCameraParam() != null) {
                // This check stands apart from the if/else-if chain that follows, so a later
                // matching branch can overwrite the status it sets.
                if (channelInfo.getCameraParam() instanceof RTSPRTCamera || channelInfo.getCameraParam() instanceof RTSPPBCamera) {

                    LogHelperEx.e(CLASS_LABEL, "code1:" + code);
                    status = RtspUtil.changePlayStatus(code);
                }
                // One chain picks the decoder: LC real-time cameras use the RTSP mapping, Express,
                // DPS, CloudBase and FinanceCloud cameras use the DSS mapping, and Cloud cameras
                // use the HLS mapping.
                if (channelInfo.getCameraParam() instanceof LCRTCamera) {
                    LogHelperEx.e(CLASS_LABEL, "LCRTCamera code:" + code);
                    status = RtspUtil.changePlayStatus(code);
                } else if (channelInfo.getCameraParam() instanceof ExpressRTCamera
                        || channelInfo.getCameraParam() instanceof ExpressPbCamera || channelInfo.getCameraParam() instanceof DPSRTCamera
                        || channelInfo.getCameraParam() instanceof DPSPBCamera || channelInfo.getCameraParam() instanceof CloudBaseRTCamera
                        || channelInfo.getCameraParam() instanceof CloudBasePBCamera || channelInfo.getCameraParam() instanceof FinanceCloudRTCamera
                        || channelInfo.getCameraParam() instanceof FinanceCloudPBCamera) {
                    status = DssUtil.changePlayStatus(code);
                    LogHelperEx.e(CLASS_LABEL, "code2:" + code);
                } else if (channelInfo.getCameraParam() instanceof CloudRTCamera || channelInfo.getCameraParam() instanceof CloudPBCamera) {
                    status = HlsUtil.changePlayStatus(code);
                    LogHelperEx.e(CLASS_LABEL, "code3:" + code);
                }
                // LC playback results are decoded only when type is 1; for any other type the
                // status keeps whatever an earlier branch set.
                if (channelInfo.getCameraParam() instanceof LCPBCamera) {
                    if (1 == type) {
                        status = HlsUtil.changePlayStatus(code);
                    }
                }
                if (channelInfo.getCameraParam() instanceof CommunityCloudRTCamera) {
                    LogHelperEx.e(CLASS_LABEL, "CommunityCloudRTCamera:" + code);
                    status = RtspUtil.changePlayStatus(code);
                }
                // Type 99 forces ePlayFailed whatever the code and camera type, overriding every
                // decoding above.
                if (99 == type) {
                    status = PlayStatusType.ePlayFailed;
                }
                // Terminal statuses cancel the window's pending timeout, so a failed window is not
                // also reported as timed out; e.g. a failure on window 2 removes message 3.
                if ((status == PlayStatusType.eNetworkaAbort) || (status == PlayStatusType.ePlayFailed)
                        || (status == PlayStatusType.ePlayEnd) || PlayStatusType.eBadFile == status) {
                    if ( handler != null ) {
                        handler.removeMessages(nWinIndex + 1);
                    }
                }
                LogHelperEx.e(CLASS_LABEL, status.toString());
                // The listener receives the raw code with the decoded status, and the owner is
                // updated even when the status stayed eStatusUnknow.
                mIMediaPlayListener.onPlayeStatusCallback(nWinIndex, status, code);
                mOwner.showPlayStop(nWinIndex, status);
            }
        }
    }

    /**
     * Fish-eye gestures go to the base class first and are then passed unchanged to the operation
     * listener.
     */
    @Override
    public void onFishEyeWindowUserClick(int nWinIndex, float xCoord, float yCoord) {
        super.onFishEyeWindowUserClick(nWinIndex, xCoord, yCoord);
        if(null != mIOperationListener) {
            mIOperationListener.onFishEyeWindowUserClick(nWinIndex, xCoord, yCoord);
        }
    }

    @Override
    public void onFishEyeWindowUserMoveBegin(int nWinIndex, float x, float y) {
        super.onFishEyeWindowUserMoveBegin(nWinIndex, x, y);
        if(null != mIOperationListener) {
            mIOperationListener.onFishEyeWindowUserMoveBegin(nWinIndex, x, y);
        }
    }

    @Override
    public void onFishEyeWindowUserMoving(int nWinIndex, float x, float y) {
        super.onFishEyeWindowUserMoving(nWinIndex, x, y);
        if(null != mIOperationListener) {
            mIOperationListener.onFishEyeWindowUserMoving(nWinIndex, x, y);
        }
    }

    @Override
    public void onFishEyeWindowUserMoveEnd(int nWinIndex, float x, float y) {
        super.onFishEyeWindowUserMoveEnd(nWinIndex, x, y);
        if(null != mIOperationListener) {
            mIOperationListener.onFishEyeWindowUserMoveEnd(nWinIndex, x, y);
        }
    }

    /**
     * Reports the file's begin and end in seconds, and for a file camera also records the begin
     * time as the MP4 start time, which onPlayerTime later checks.
     */
    @Override
    public void onFileTime(int nWinIndex, Time beginTime, Time endTime) {
        super.onFileTime(nWinIndex, beginTime, endTime);
        // The media listener is told even when the owner is gone and the channel info cannot be
        // read.
        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onFileTime(nWinIndex, beginTime.toSeconds(), endTime.toSeconds());
        }
        if(mOwner != null){
            WindowChannelInfo channelInfo = mOwner.getWindowChannelInfo(nWinIndex);
            if (null != channelInfo && null != channelInfo.getCameraParam()) {
                if (channelInfo.getCameraParam() instanceof FileCamera) {
                    // The match is a lowercase substring test anywhere in the path, so
                    // "/rec/MP4/a.dav" counts as well as "clip.mp4".
                    if (((FileCamera) channelInfo.getCameraParam()).getFileCameraParam().getFilePath().toLowerCase().contains("mp4"))
                        channelInfo.setMp4StartTime(beginTime.toSeconds());
                }
            }
        }
    }

    /**
     * Selection is logged and forwarded; unselection below only reaches the base class.
     */
    @Override
    public void onWindowSelected(int nWinIndex) {
        super.onWindowSelected(nWinIndex);
        LogHelperEx.e(CLASS_LABEL, "onWindowSelected"+nWinIndex);
        if(null != mIOperationListener) {
            mIOperationListener.onWindowSelected(nWinIndex);
        }
    }

    @Override
    public void onWindowUnSelected(int nWinIndex) {
        super.onWindowUnSelected(nWinIndex);
    }

    /**
     * Starts the timeout clock for a window, reports eStreamStartRequest with code -1, and has the
     * owner show the request.
     */
    @Override
    public void onStreamStartRequest(int nWinIndex) {
        Log.d(CLASS_LABEL, "onStreamStartRequest---" + nWinIndex);

        if ( handler != null ) {
            // E.g. timeOut 10 on window 3 posts what 4 after 10000 ms. Each call posts a new
            // message without removing an earlier one for the same window.
            if (timeOut > 0) {
                handler.sendEmptyMessageDelayed(nWinIndex + 1, timeOut * 1000);
            }
        }

        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onPlayeStatusCallback(nWinIndex, PlayStatusType.eStreamStartRequest, -1);
        }

        if(mOwner != null){
            mOwner.showPlayRequest(nWinIndex);
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this listener. It only receives the per-window timeout messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mIMediaPlayListener != null) {
                //超时回调
                PlayStatusType status = PlayStatusType.eStatusTimeOut;
                // Recovers the window index from what - 1 and reports the timeout with code -1;
                // playback is not stopped here and the owner is not touched.
                mIMediaPlayListener.onPlayeStatusCallback(msg.what - 1, status, -1);
            }
        }
    };

    /**
     * Clears the window's timeout before reporting, then marks the window in the owner as
     * shown-played, played, playing and not paused, in that order.
     */
    @Override
    public void onStreamPlayed(int nWinIndex) {
        super.onStreamPlayed(nWinIndex);
        LogHelperEx.e(CLASS_LABEL, "onStreamPlayed---"+nWinIndex);

        if ( handler != null ) {
            handler.removeMessages(nWinIndex + 1);
        }

        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onPlayeStatusCallback(nWinIndex, PlayStatusType.eStreamPlayed, -1);
        }

        if(mOwner != null){
            mOwner.showStreamPlayed(nWinIndex);
        }

        if(mOwner != null){
            mOwner.setPlayed(nWinIndex, true);
        }

        if(mOwner != null){
            mOwner.setPlaying(nWinIndex, true);
        }

        if(mOwner != null){
            mOwner.setPause(nWinIndex, false);
        }
    }

    /**
     * Reports eBadFile only to the media listener; the owner's display state is left as it is
     * here.
     */
    public void onBadFile(int nWinIndex){
        super.onBadFile(nWinIndex);

        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onPlayeStatusCallback(nWinIndex, PlayStatusType.eBadFile, -1);
        }
    }

    /**
     * Cancels the timeout, reports eNetworkaAbort, and has the owner show the stop with the same
     * status as onPlayerResult does for an abort.
     */
    @Override
    public void onNetworkDisconnected(int nWinIndex) {
        super.onNetworkDisconnected(nWinIndex);
        LogHelperEx.e(CLASS_LABEL, "onNetworkDisconnected"+nWinIndex);

        if ( handler != null ) {
            handler.removeMessages(nWinIndex + 1);
        }

        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onPlayeStatusCallback(nWinIndex, PlayStatusType.eNetworkaAbort, -1);
        }

        if(mOwner != null){
            mOwner.showPlayStop(nWinIndex, PlayStatusType.eNetworkaAbort);
        }
    }

    /**
     * Window drag events are logged, passed to the base class, then forwarded.
     */
    @Override
    public void onMoveWindowBegin(int nWinIndex) {
        LogHelperEx.e(CLASS_LABEL, "onMoveWindowBegin"+nWinIndex);
        super.onMoveWindowBegin(nWinIndex);
        if(null != mIOperationListener) {
            mIOperationListener.onMoveWindowBegin(nWinIndex);
        }
    }

    @Override
    public void onMovingWindow(int nWinIndex, float x, float y) {
        LogHelperEx.e(CLASS_LABEL, "onMovingWindow"+nWinIndex + "x:" + x + "y:" + y);
        super.onMovingWindow(nWinIndex, x, y);
        if(null != mIOperationListener) {
            mIOperationListener.onMovingWindow(nWinIndex, x, y);
        }
    }

    /**
     * The operation listener's answer is returned when one is set; otherwise the result is false,
     * and the base class's return value is never used.
     */
    @Override
    public boolean onMoveWindowEnd(int nWinIndex, float x, float y) {
        boolean ret = false;
        LogHelperEx.e(CLASS_LABEL, "onMoveWindowEnd"+nWinIndex + "x:" + x + "y:" + y);
        super.onMoveWindowEnd(nWinIndex, x, y);
        if(null != mIOperationListener) {
            return mIOperationListener.onMoveWindowEnd(nWinIndex, x, y);
        }
        return ret;
    }

    /**
     * The listener is notified but its result is ignored; the base class decides whether the touch
     * is consumed.
     */
    @Override
    public boolean onTouch(int index, MotionEvent motionEvent){
        if(null != mIOperationListener) {
            mIOperationListener.onTouch(index, motionEvent);
        }
        return super.onTouch(index, motionEvent);
    }

    /**
     * The owner re-renders the pages before the operation listener hears of the change.
     */
    @Override
    public void onPageChange(int nNowPageIndex, int nPrePageIndex, int oprate) {
        super.onPageChange(nNowPageIndex, nPrePageIndex, oprate);
        LogHelperEx.e(CLASS_LABEL, "onPageChange---prePage:"+nPrePageIndex +"---newPage:"+nNowPageIndex+ "---type:"+oprate);
        if(mOwner != null){
            mOwner.showRanderCurPage(nNowPageIndex, nPrePageIndex, oprate);
        }
        if(null != mIOperationListener) {
            mIOperationListener.onPageChange(nNowPageIndex, nPrePageIndex, oprate);
        }
    }

    /**
     * When an operation listener is set it alone decides the result and the base class is not
     * called; otherwise the base class decides.
     */
    @Override
    public boolean onWindowDBClick(int nWinIndex, int oldWinIndex) {
        LogHelperEx.e(CLASS_LABEL, "onWindowDBClick---nWinIndex:"+nWinIndex);
        if(null != mIOperationListener) {
            return mIOperationListener.onWindowDBClick(nWinIndex, oldWinIndex);
        }
        return super.onWindowDBClick(nWinIndex, oldWinIndex);
    }

    /**
     * The owner lays out the new split before the operation listener is told, as with page
     * changes.
     */
    public void onSplitNumber(int nSplitNum, int oprate, int nPreCellNumber, int nPrePageNumberCount) {
        super.onSplitNumber(nSplitNum, oprate, nPreCellNumber, nPrePageNumberCount);
        LogHelperEx.e(CLASS_LABEL, "onSplitNumber---prePage:"+nPrePageNumberCount +"---newPage:"+oprate);
        LogHelperEx.e(CLASS_LABEL, "onSplitNumber---nPreCellNumber:"+nPreCellNumber +"---nCurCellNumber"+nSplitNum);
        if(mOwner != null){
            mOwner.showSpliteWIndow(nSplitNum, oprate, nPreCellNumber, nPrePageNumberCount);
        }
        if(null != mIOperationListener) {
            mIOperationListener.onSplitNumber(nSplitNum, oprate, nPreCellNumber, nPrePageNumberCount);
        }
    }

    /**
     * Control clicks are passed to the base class, then forwarded with their ControlType.
     */
    @Override
    public void onControlClick(int index, ControlType type) {
        super.onControlClick(index, type);
        LogHelperEx.e(CLASS_LABEL, "onControlClick"+index);
        if ( null != mIOperationListener ) {
            mIOperationListener.onControlClick(index, type);
        }
    }

    /**
     * Maps the eight gesture directions one-to-one to PTZ moves, e.g. Left_up gives leftUp. Any
     * other value yields null, which callers pass on to the PTZ listener, and a null direction
     * throws in the switch.
     */
    private PtzOperation direction2Ptz(Direction direction) {
        PtzOperation ptzOperation = null;
        switch (direction) {
            case Up:
                ptzOperation = PtzOperation.up;
                break;
            case Down:
                ptzOperation = PtzOperation.down;
                break;
            case Left:
                ptzOperation = PtzOperation.left;
                break;
            case Right:
                ptzOperation = PtzOperation.right;
                break;
            case Left_up:
                ptzOperation = PtzOperation.leftUp;
                break;
            case Left_down:
                ptzOperation = PtzOperation.leftDown;
                break;
            case Right_up:
                ptzOperation = PtzOperation.rightUp;
                break;
            case Right_down:
                ptzOperation = PtzOperation.rightDown;
                break;
            default:
                break;
        }
        return ptzOperation;
    }

    /**
     * Maps ZOOM_IN to zoomin and ZOOM_OUT to zoomout; any other zoom type gives null.
     */
    private PtzOperation zoomToPtz(ZoomType zoomType) {
        PtzOperation ptzOperation = null;
        switch (zoomType) {
            case ZOOM_IN:
                ptzOperation = PtzOperation.zoomin;
                break;
            case ZOOM_OUT:
                ptzOperation = PtzOperation.zoomout;
                break;
            default:
                break;
        }
        return ptzOperation;
    }


    /**
     * Forwarded only on a real change, so reselecting window 2 while it is already selected
     * reaches the base class but not the listener.
     */
    @Override
    public void onSelectWinIndexChange(int nNewWinIndex, int nOldWinIndex) {
        super.onSelectWinIndexChange(nNewWinIndex, nOldWinIndex);
        LogHelperEx.e(CLASS_LABEL, "oldWinIndex:---"+nOldWinIndex +"---newWinIndex:"+nNewWinIndex);
        if ( nNewWinIndex != nOldWinIndex ) {
            if ( null != mIOperationListener ) {
                mIOperationListener.onSelectWinIndexChange(nNewWinIndex, nOldWinIndex);
            }
        }
    }

    /**
     * Logged and left to the base class; no PTZ command is sent for a plain long press.
     */
    @Override
    public boolean onWindowLongPressed(int nWinIndex) {
        LogHelperEx.e(CLASS_LABEL, "onWindowLongPressed"+nWinIndex);
        return super.onWindowLongPressed(nWinIndex);
    }

    /**
     * Only windows the owner reports as PTZ-open send a command. The third argument is false here
     * and true at the end of the same press, and the fourth is true for long presses but false for
     * slips.
     */
    @Override
    public boolean onWindowLongPressBegin(int nWinIndex, Direction direction) {
        LogHelperEx.e(CLASS_LABEL, "onWindowLongPressBegin"+nWinIndex);
        if ( null != mIPTZListener && null != mOwner ) {
            if ( mOwner.isOpenPtz(nWinIndex)) {
                mIPTZListener.onPTZControl(nWinIndex, direction2Ptz(direction), false, true);
            }
        }
        return super.onWindowLongPressBegin(nWinIndex, direction);
    }

    /**
     * No PTZ command while the press is held; the move is driven only by the begin and end events.
     */
    @Override
    public boolean onWindowLongPressing(int nWinIndex, Direction direction) {
        LogHelperEx.e(CLASS_LABEL, "onWindowLongPressing"+nWinIndex);
        return super.onWindowLongPressing(nWinIndex, direction);
    }

    /**
     * Sends the stop half of the long-press pair for the same direction, again only if PTZ is open
     * on that window.
     */
    @Override
    public boolean onWindowLongPressEnd(int nWinIndex, Direction direction) {
        LogHelperEx.e(CLASS_LABEL, "onWindowLongPressEnd"+nWinIndex);
        if ( null != mIPTZListener && null != mOwner ) {
            if (mOwner.isOpenPtz(nWinIndex)) {
                mIPTZListener.onPTZControl(nWinIndex, direction2Ptz(direction), true, true);
            }
        }
        return super.onWindowLongPressEnd(nWinIndex, direction);
    }

    /**
     * Slip events carry no window index, so PTZ state is checked on the owner's selected window
     * and -1 is passed as the index.
     */
    @Override
    public void onSlippingBegin(Direction direction) {
        LogHelperEx.e(CLASS_LABEL, "onSlippingBegin"+direction.toString());
        super.onSlippingBegin(direction);
        if ( null != mIPTZListener && null != mOwner ) {
            int selectWinIndex = mOwner.getSelectedWindowIndex();
            if (!mOwner.isOpenPtz(selectWinIndex)) {
                // Returning here skips only the PTZ command; the base class has already been
                // called.
                return;
            }
            mIPTZListener.onPTZControl(-1, direction2Ptz(direction), false, false);
        }
    }

    /**
     * Stop half of the slip pair, with the same selected-window check and -1 index.
     */
    @Override
    public void onSlippingEnd(Direction direction) {
        LogHelperEx.e(CLASS_LABEL, "onSlippingEnd"+direction.toString());
        super.onSlippingEnd(direction);
        if ( null != mIPTZListener && null != mOwner ) {
            int selectWinIndex = mOwner.getSelectedWindowIndex();
            if (!mOwner.isOpenPtz(selectWinIndex)) {
                return;
            }
            mIPTZListener.onPTZControl(-1, direction2Ptz(direction), true, false);
        }
    }

    /**
     * Electronic zoom is logged and handled by the base class only; nothing is forwarded.
     */
    @Override
    public void onEZoomBegin(int nWinIndex) {
        LogHelperEx.e(CLASS_LABEL, "onEZoomBegin");
        super.onEZoomBegin(nWinIndex);

    }

    @Override
    public void onEZooming(int nWinIndex, float value) {
        LogHelperEx.e(CLASS_LABEL, "onEZooming"+value);
        super.onEZooming(nWinIndex, value);

    }

    @Override
    public void onEZoomEnd(int nWinIndex) {
        LogHelperEx.e(CLASS_LABEL, "onEZoomEnd");
        super.onEZoomEnd(nWinIndex);

    }

    /**
     * The zoom direction is not known yet, so begin is reported with value 0 and the deFault
     * operation.
     */
    @Override
    public void onPTZZoomBegin(int nWinIndex) {
        LogHelperEx.e(CLASS_LABEL, "onPTZZoomBegin");
        super.onPTZZoomBegin(nWinIndex);
        if ( null != mIPTZListener ) {
            mIPTZListener.onPTZZooming(nWinIndex, 0, PtzOperation.deFault, PtzZoomState.zoomBegin);
        }
    }

    /**
     * The direction is reported only at the end: ZOOM_IN gives zoomin and ZOOM_OUT gives zoomout,
     * and any other type sends nothing.
     */
    @Override
    public void onPTZZoomEnd(int nWinIndex, ZoomType zoomType) {
        LogHelperEx.e(CLASS_LABEL, "onPTZZoomEnd"+zoomType.toString());
        super.onPTZZoomEnd(nWinIndex, zoomType);
        switch (zoomType) {
            case ZOOM_IN:
                if ( null != mIPTZListener ) {
                    mIPTZListener.onPTZZooming(nWinIndex, 0, PtzOperation.zoomin, PtzZoomState.zoomEnd);
                }
                break;
            case ZOOM_OUT:
                if ( null != mIPTZListener ) {
                    mIPTZListener.onPTZZooming(nWinIndex, 0, PtzOperation.zoomout, PtzZoomState.zoomEnd);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Intermediate zoom values pass through unchanged with the deFault operation.
     */
    @Override
    public void onPTZZooming(int nWinIndex, float value) {
        LogHelperEx.e(CLASS_LABEL, "onPTZZooming"+value);
        super.onPTZZooming(nWinIndex, value);
        if ( null != mIPTZListener ) {
            mIPTZListener.onPTZZooming(nWinIndex, value, PtzOperation.deFault, PtzZoomState.zooming);
        }
    }

    /**
     * Fish-eye zoom events are forwarded to the operation listener rather than the PTZ listener.
     */
    @Override
    public void onFishEyeZoomBegin(int nWinIndex) {
        LogHelperEx.e(CLASS_LABEL, "onFishEyeZoomBegin");
        super.onFishEyeZoomBegin(nWinIndex);
        if(null != mIOperationListener) {
            mIOperationListener.onFishEyeZoomBegin(nWinIndex);
        }
    }

    /**
     * The zoom type is only logged; the listener's end callback receives just the window index.
     */
    @Override
    public void onFishEyeZoomEnd(int nWinIndex, ZoomType zoomType) {
        LogHelperEx.e(CLASS_LABEL, "onFishEyeZoomEnd"+zoomType.toString());
        super.onFishEyeZoomEnd(nWinIndex, zoomType);
        if(null != mIOperationListener) {
            mIOperationListener.onFishEyeZoomEnd(nWinIndex);
        }
    }

    @Override
    public void onFishEyeZooming(int index, float zoomValue) {
        LogHelperEx.e(CLASS_LABEL, "onFishEyeZooming"+zoomValue);
        super.onFishEyeZooming(index,zoomValue);
        if(null != mIOperationListener) {
            mIOperationListener.onFishEyeZooming(index,zoomValue);
        }
    }

    @Override
    public void onSurfaceCreated(CellWindow window, int nWinIndex) {
        super.onSurfaceCreated(window, nWinIndex);
    }

    /**
     * Stream log text goes to the base class, then to the media listener.
     */
    @Override
    public void onStreamLogInfo(int winIndex, String info) {
        super.onStreamLogInfo(winIndex, info);
        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onStreamLogInfo(winIndex,info);
        }
    }

    @Override
    public void onFrameLost(int i) {

    }

    @Override
    public void onRecordStop(int i, int i1) {

    }

    @Override
    public void onSurfaceChanged(CellWindow window, int nWinIndex) {
        super.onSurfaceChanged(window, nWinIndex);
    }

    /**
     * Returns true whatever the base class returns; onTranslateEnd below does the same.
     */
    @Override
    public boolean onTranslateBegin(int nIndex) {
        super.onTranslateBegin(nIndex);
        return true;
    }

    @Override
    public void onTranslate(int nIndex, float xCoord, float yCoord) {
        super.onTranslate(nIndex, xCoord, yCoord);
    }

    @Override
    public boolean onTranslateEnd(int nIndex) {
        super.onTranslateEnd(nIndex);
        return true;
    }

    @Override
    public boolean onDirectionEvent(Direction direction) {
        return super.onDirectionEvent(direction);
    }

    @Override
    public boolean onEvent(EventType type, String fileName, String extraStr) {
        return super.onEvent(type, fileName, extraStr);
    }

    /**
     * Only the length is logged; the buffer and length are forwarded as received.
     */
    @Override
    public void onReceiveData(int winIndex, byte[] data, int len) {
        super.onReceiveData(winIndex, data, len);
        LogHelperEx.e(CLASS_LABEL, "onReceiveData winIndex:---" + winIndex + "---data---len:" + len);

        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onReceiveData(winIndex, data, len);
        }
    }

    /**
     * Forwarded to the media listener without calling the base class.
     */
    @Override
    public void onReceiveData(int winIndex, int type) {
        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onReceiveData(winIndex, type);
        }
    }

    /**
     * Reports the play position in seconds for windows that have channel info and a camera
     * parameter.
     */
    @Override
    public void onPlayerTime(int i, Time time, int i1) {
        super.onPlayerTime(i, time, i1);

        if (mIMediaPlayListener != null && null != mOwner) {
            WindowChannelInfo channelInfo = mOwner.getWindowChannelInfo(i);
            if (channelInfo != null && channelInfo.getCameraParam() != null) {

                // A file camera with a recorded MP4 start time reports the third argument divided
                // by 1000 with integer truncation, e.g. 12345 gives 12. Every other case uses the
                // Time value in seconds.
                if (channelInfo.getCameraParam() instanceof FileCamera && channelInfo.getMp4StartTime() > 0){
                    mIMediaPlayListener.onPlayTime(i, i1/1000);
                } else {
                    mIMediaPlayListener.onPlayTime(i, time.toSeconds());
                }
            }
        }
    }

    @Override
    public void onPlayReady(int i) {
        super.onPlayReady(i);
    }

    /**
     * Progress status text goes to the base class, then to the media listener.
     */
    public void onProgressStatus(int winIndex, String status){
        super.onProgressStatus(winIndex, status);
        if (mIMediaPlayListener != null){
            mIMediaPlayListener.onProgressStatus(winIndex, status);
        }
    }

    @Override
    public void onNoMorePage(boolean needCheckBound) {
        super.onNoMorePage(needCheckBound);
    }

    /**
     * Maximize is forwarded as onMaxWindow and restore below as onResumeWindow, each with the new
     * width and height.
     */
    @Override
    public void onMaximineWindowSize(int winIndex, int width, int height) {
        super.onMaximineWindowSize(winIndex, width, height);
        if(null != mIOperationListener){
            mIOperationListener.onMaxWindow(winIndex, width, height);
        }
    }

    @Override
    public void onResumeWindowSize(int winIndex, int width, int height) {
        super.onResumeWindowSize(winIndex, width, height);
        if(null != mIOperationListener){
            mIOperationListener.onResumeWindow(winIndex, width, height);
        }
    }

    @Override
    public void onIVSInfo(int winIndex, String ivsInfo, byte[] data, long width, long height, long size) {
        super.onIVSInfo(winIndex, ivsInfo, data, width, height, size);
    }

    /**
     * Forwarded to the media listener without calling the base class.
     */
    @Override
    public void onResolutionChanged(int winIndex, int width, int height) {
        if (null != mIMediaPlayListener){
            mIMediaPlayListener.onResolutionChanged(winIndex, width, height);
        }
    }

    /**
     * Cancels the window's timeout and reports ePlayOver with code -1; the owner is not updated
     * here.
     */
    @Override
    public void onPlayFinished(int i) {
        super.onPlayFinished(i);

        if ( handler != null ) {
            handler.removeMessages(i + 1);
        }

        if (mIMediaPlayListener != null) {
            mIMediaPlayListener.onPlayeStatusCallback(i, PlayStatusType.ePlayOver, -1);
        }
    }

    /**
     * Cell swaps are logged, passed to the base class, then forwarded with both indices.
     */
    @Override
    public void onSwapCell(int moveWinIndex, int desWinIndex) {
        LogHelperEx.e(CLASS_LABEL, "onSwapCell moveWinIndex=" + moveWinIndex
                + " desWinIndex=" + desWinIndex);
        super.onSwapCell(moveWinIndex, desWinIndex);
        if (null != mIOperationListener) {
            mIOperationListener.onSwapCell(moveWinIndex, desWinIndex);
        }
    }

    /**
     * The time is stored as the window's current progress before the listener is told; the time
     * string is passed only to the base class.
     */
    @Override
    public void onPlayerTimeAndStamp(int i, String timeString, long time, long stamp) {
        super.onPlayerTimeAndStamp(i, timeString, time, stamp);
        if(mOwner != null){
            WindowChannelInfo cellInfo = mOwner.getWindowChannelInfo(i);
            if ( null != cellInfo ) {
                cellInfo.setCurrentProgress(time);
            }
        }
        if (mIMediaPlayListener != null){
            mIMediaPlayListener.onPlayerTimeAndStamp(i, time, stamp);
        }
    }

    @Override
    public boolean onFlingMoveing(int i, MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1, Direction direction) {
        return super.onFlingMoveing(i, motionEvent, motionEvent1, v, v1, direction);
    }

    /**
     * The operation listener sees the scroll, but the base class's return value decides the
     * result.
     */
    @Override
    public boolean onScrollMoveing(int winIndex, MotionEvent e1, MotionEvent e2, float disX, float disY, Direction direction) {
        if (null != mIOperationListener) {
            mIOperationListener.onScrollMoving(winIndex, e1, e2, disX, disY, direction);
        }
        return super.onScrollMoveing(winIndex, e1, e2, disX, disY, direction);
    }

    /**
     * Sit-position start, move and stop events go straight to the operation listener without
     * calling the base class.
     */
    @Override
    public void onStartSitPosition(int winIndex, float x, float y) {
        if (null != mIOperationListener){
            mIOperationListener.onStartSitPosition(winIndex, x, y);
        }
    }

    @Override
    public void onDoingSitPosition(int winIndex, float x, float y) {
        if (null != mIOperationListener){
            mIOperationListener.onDoingSitPosition(winIndex, x, y);
        }
    }

    @Override
    public void onStopSitPosition(int winIndex, float x, float y) {
        if (null != mIOperationListener){
            mIOperationListener.onStopSitPosition(winIndex, x, y);
        }
    }
}
