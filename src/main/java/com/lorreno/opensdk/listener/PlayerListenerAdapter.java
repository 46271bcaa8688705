/*
 * Routes playback events from IPlayListener to an IPlayerListener and turns each event's
 * customContext string into a window index. Every callback looks up the weakly held play window
 * and compares customContext with its main context, which maps to mIndex, and its sibling context,
 * which maps to mBroIndex. Events that match neither are dropped, as are all events while no
 * listener is set or after the window has been collected. Only onPlayerResult is posted to the
 * main thread; the rest call the listener on the thread that delivers them.
 */
package com.lorreno.opensdk.listener;

import android.text.TextUtils;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.common.play.IPlayListener;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.IPlayerListener;
import com.lorreno.opensdk.media.MainThreadScheduler;

import java.lang.ref.WeakReference;

/**
 * 播放器接口到普通播放接口的适配
 */
public class PlayerListenerAdapter implements IPlayListener {
    /**
     * Held weakly so the adapter does not keep the window alive. Once the window is collected,
     * every callback returns early.
     */
    private WeakReference<LCOpenSDK_PlayWindow> weakPlayWindow;
    /**
     * May stay null. Every listener-facing callback checks it first and drops the event while it
     * is null.
     */
    private IPlayerListener mEventListener;
    private int mIndex;//窗口
    private int mBroIndex;//双预览兄弟窗口

    public IPlayerListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(IPlayerListener eventListener) {
        this.mEventListener = eventListener;
    }

    /**
     * Inserted into the IP-frame report and passed to LoginManager as the session's request id. It
     * stays empty until setRequestId is called.
     */
    private String mRequestId = "";

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }


    public PlayerListenerAdapter(final LCOpenSDK_PlayWindow playWindow) {
        weakPlayWindow = new WeakReference<>(playWindow);
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }
    /**
     * Sets the sibling index, mBroIndex, which is reported for events whose context matches the
     * window's sibling context.
     */
    public void setBaseIndex(int index){
        mBroIndex = index;
    }

    public int getIndext() {
        return mIndex;
    }

    /**
     * Unlike the other callbacks, the result is delivered on the main thread. The index is
     * resolved now, on the calling thread, and captured in the runnable.
     */
    @Override
    public void onPlayerResult(final String customContext, final String code, int resultSource) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener || null == playWindow) {
            return;
        }
        PlayerResultRunnable runnable = null;
        // TextUtils.equals treats two nulls as equal. A null customContext therefore matches a
        // window whose main context is also null.
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            runnable = new PlayerResultRunnable(mIndex, code, resultSource);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            runnable = new PlayerResultRunnable(mBroIndex, code, resultSource);
        }else{
            return;
        }
        MainThreadScheduler.runOnMainThread(runnable);
    }

    /**
     * An inner class, so run reads the adapter's current mEventListener rather than a copy taken
     * when the task was posted.
     */
    public class PlayerResultRunnable implements Runnable {

        public PlayerResultRunnable(int index, String code, int resultSource) {
            this.index = index;
            this.code = code;
            this.resultSource = resultSource;
        }

        public int index;
        public String code;
        public int resultSource;

        @Override
        public void run() {
            // The listener can be cleared between posting and running. This check drops the result
            // instead of dereferencing null.
            if (mEventListener == null) {
                Logger.e("PlayerListenerAdapter", "onPlayerResult listener==null");
                return;
            }
            mEventListener.onPlayerResult(index, code, resultSource);
        }
    }

    /**
     * Forwards width and height unchanged. An event whose context matches neither window is
     * silently ignored.
     */
    @Override
    public void onResolutionChanged(final String customContext, final int width, final int height) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener || null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onResolutionChanged(mIndex, width, height);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onResolutionChanged(mBroIndex, width, height);
        }

    }

    /**
     * Same routing as the other direct callbacks: the main context wins if both contexts are
     * equal, because it is checked first.
     */
    @Override
    public void onFrameLost(final String customContext) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener || null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onFrameLost(mIndex);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onFrameLost(mBroIndex);
        }
    }

    @Override
    public void onPlayBegan(final String customContext) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onPlayBegan(mIndex);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onPlayBegan(mBroIndex);
        }
    }

    @Override
    public void onRecordStop(final String customContext, final int iSmartRecordSucc) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onRecordStop(mIndex, iSmartRecordSucc);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onRecordStop(mBroIndex, iSmartRecordSucc);
        }
    }

    @Override
    public void onReceiveData(final String customContext, final int dataSize) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onReceiveData(mIndex, dataSize);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onReceiveData(mBroIndex, dataSize);
        }
    }

    /**
     * The byte array is handed over as is, not copied, and on the delivering thread. The listener
     * must finish with it or copy it before relying on it later.
     */
    @Override
    public void onStreamCallback(final String customContext, final byte[] data, final int size) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onStreamCallback(mIndex, data, size);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onStreamCallback(mBroIndex, data, size);
        }
    }

    @Override
    public void onPlayFinished(final String customContext) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onPlayFinished(mIndex);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onPlayFinished(mBroIndex);
        }
    }

    /**
     * Passes current and duration through unchanged, with no unit conversion.
     */
    @Override
    public void onFileTime(final String customContext, final long current, final long duration) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onFileTime(mIndex, current, duration);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onFileTime(mBroIndex, current, duration);
        }
    }

    @Override
    public void onPlayerTime(final String customContext, final long time) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onPlayerTime(mIndex, time);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onPlayerTime(mBroIndex, time);
        }
    }

    /**
     * Both windows report disconnection separately, each with its own index.
     */
    @Override
    public void onNetworkDisconnected(final String customContext) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onNetworkDisconnected(mIndex);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onNetworkDisconnected(mBroIndex);
        }
    }

    @Override
    public void onBadFile(final String customContext) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }
        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onBadFile(mIndex);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onBadFile(mBroIndex);
        }
    }

    /**
     * Besides the index, customContext itself is passed on, so the listener also receives the raw
     * identifier.
     */
    @Override
    public void onPlayerTimeAndStamp(final String customContext, final long millisecond, final long timestamp) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }

        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onPlayerTimeAndStamp(mIndex, customContext, millisecond, timestamp);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onPlayerTimeAndStamp(mBroIndex, customContext, millisecond, timestamp);
        }
    }

    /**
     * Forwards the info array and all three time values unchanged, together with customContext.
     */
    @Override
    public void onIVSInfo(final String customContext, final byte[] info, final long timestamp, final long offsetms,
            final long timeSec) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }

        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onIVSInfo(mIndex, customContext, info, timestamp, offsetms, timeSec);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onIVSInfo(mBroIndex, customContext, info, timestamp, offsetms, timeSec);
        }
    }

    /**
     * 音频流时间戳回调
     *
     * @param customContext 播放器标识
     * @param millisecond 音频时间
     * @param timestamp  音频帧时间戳
     */
    @Override
    public void onAudioTimeAndStamp(final String customContext, final long millisecond, final long timestamp) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener|| null == playWindow) {
            return;
        }

        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onAudioTimeAndStamp(mIndex, customContext, millisecond, timestamp);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onAudioTimeAndStamp(mBroIndex, customContext, millisecond, timestamp);
        }
    }

    /**
     * The log text is passed unchanged, but customContext is not forwarded.
     */
    @Override
    public void onStreamLogInfo(final String customContext, final String logInfo) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener || null == playWindow) {
            return;
        }

        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onStreamLogInfo(mIndex, logInfo);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onStreamLogInfo(mBroIndex, logInfo);
        }
    }

    /**
     * Also the channel through which onIPFrameTimeOver reports on the main window.
     */
    @Override
    public void onProgressStatus(String customContext, String logInfo) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener || null == playWindow) {
            return;
        }

        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            mEventListener.onProgressStatus(mIndex, logInfo);
        }else if(TextUtils.equals(playWindow.getCustomBroContext(), customContext)){
            mEventListener.onProgressStatus(mBroIndex, logInfo);
        }
    }

    /**
     * 检测是否反复播放I帧
     * @param customContext
     * @param timeInerval
     */
    @Override
    public void onIPFrameTimeOver(String customContext, long timeInerval) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == mEventListener || null == playWindow) {
            return;
        }

        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            // Builds a text with type LCOpenSDKIPFrameTimeOver. For example, with mRequestId "7"
            // and timeInerval 40 it carries requestid 7 and timeInerval 40. The request id is
            // inserted without quotes.
            String ret  = "{\"type\":\"LCOpenSDKIPFrameTimeOver\",\"log\":\"{\"requestid\":"+mRequestId+",\"timeInerval\":"+timeInerval+"}}";
            mEventListener.onProgressStatus(mIndex, ret);
        }
    }

    /**
     * 会话链接信息，包含重试链接
     * @param customContext
     * @param host
     * @param errorCode
     * @param port
     * @param priority
     */
    @Override
    public void onConnectInfoConfig(String customContext, String host, int errorCode, int port, String priority) {
        LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
        if (null == playWindow) {
            return;
        }

        if(TextUtils.equals(playWindow.getCustomContext(), customContext)){
            LoginManager.getInstance().setSessionInfo(errorCode, host, port, this.mRequestId, priority);
        }
    }
}
