// Stand-in for the open SDK's native player window (com.lorreno.common.play.PlayWindow, JNI over a
// SurfaceView): there is no decoder or stream, so nothing plays, records or snaps; a play request is
// answered through the listener with the component-error code, and view geometry is the SurfaceView's.
package com.lorreno.common.play;

import android.view.SurfaceView;
import android.view.View;

import com.lorreno.opensdk.LCOpenSDK_Define;

import org.json.JSONObject;

public class PlayWindow {
    private static final int FAIL = -1;

    private final SurfaceView mSurfaceView;
    private IPlayListener mListener;
    private float mPlaySpeed = 1.0f;

    public PlayWindow(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public long getHandle() {
        return 0;
    }

    public View getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Android reports 0 until the view has been laid out, so this can be 0 even when a SurfaceView
     * is held.
     */
    public float getWidth() {
        return mSurfaceView == null ? 0 : mSurfaceView.getWidth();
    }

    public float getHeight() {
        return mSurfaceView == null ? 0 : mSurfaceView.getHeight();
    }

    public void setListener(IPlayListener listener) {
        mListener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        if (mSurfaceView != null) {
            mSurfaceView.setOnTouchListener(listener);
        }
    }

    public void showPlayRander() {
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    public void hidePlayRander() {
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fails with -1 at once and, unlike playAsync, never calls the listener.
     */
    public int play(String playParamJson) {
        return FAIL;
    }

    public void playAsync(String playParamJson) {
        reportNoPlayer(playParamJson);
    }

    public void playBroAsync(String playParamJson) {
        reportNoPlayer(playParamJson);
    }

    /**
     * The failure reaches the listener on the caller's thread before playAsync or playBroAsync
     * returns; the request's "context" value is passed back, or "" when it is missing or the text
     * is not JSON.
     */
    private void reportNoPlayer(String playParamJson) {
        IPlayListener listener = mListener;
        if (listener == null) {
            return;
        }
        String context = "";
        try {
            context = new JSONObject(playParamJson).optString("context");
        } catch (Exception e) {
            // a request that is not JSON still gets its failure report
        }
        listener.onPlayerResult(context, LCOpenSDK_Define.RTSPCode.STATE_RTSP_COMPONENT_ERROR,
                LCOpenSDK_Define.ProtoType.RESULT_PROTO_TYPE_RTSP);
    }

    public void preparePlay() {
    }

    public boolean switchPlayer(boolean playFirst, boolean prepare) {
        return false;
    }

    public void stop() {
    }

    public void stopAsync() {
    }

    public void stopAsync(boolean state) {
    }

    public void stopBroAsync() {
    }

    public void uninit() {
    }

    public void pause() {
    }

    public void pauseAsync() {
    }

    public void resume() {
    }

    public void resumeAsync() {
    }

    public void seek(long seconds) {
    }

    public void seekAsync(long seconds) {
    }

    public void changePlayParams(String jsonParams) {
    }

    public int addFileList(String fileListJson) {
        return FAIL;
    }

    public int playAudio() {
        return FAIL;
    }

    public int stopAudio() {
        return FAIL;
    }

    public boolean chooseAudio(int channel, boolean enable) {
        return false;
    }

    public int getAudioChannelNum() {
        return 0;
    }

    public int snapPic(String filePath) {
        return FAIL;
    }

    public int startRecord(String path, int streamType, long fileSize) {
        return FAIL;
    }

    public int startRecordVideoOnly(String path, int streamType, long fileSize) {
        return FAIL;
    }

    public int stopRecord() {
        return FAIL;
    }

    public boolean isRecording() {
        return false;
    }

    public boolean isStreamPlayed() {
        return false;
    }

    public int getPlayerStatus() {
        return FAIL;
    }

    public boolean isOptHandleOK(String handleKey) {
        return false;
    }

    public boolean getPlayAndLoginHandle(long[] loginHandle, long[] playHandle) {
        return false;
    }

    /**
     * Only the stored value changes; getPlaySpeed returns it, but no stream speed is affected.
     */
    public void setPlaySpeed(float speed) {
        mPlaySpeed = speed;
    }

    public float getPlaySpeed() {
        return mPlaySpeed;
    }

    public void playNextFrame() {
    }

    public void playContinuousFrame() {
    }

    public float getScale() {
        return 1.0f;
    }

    public float getTranslateX() {
        return 0;
    }

    public float getTranslateY() {
        return 0;
    }

    public void setIdentity() {
    }

    public void onEZoomBegin() {
    }

    public void onEZooming(float scale) {
    }

    public void onEZoomEnd() {
    }

    public boolean onTranslateBegin() {
        return false;
    }

    public void onTranslating(float dx, float dy) {
    }

    public boolean onTranslateEnd() {
        return false;
    }

    public boolean enableFishEye() {
        return false;
    }

    public void disableFishEye() {
    }

    public boolean startFishEye(float x, float y) {
        return false;
    }

    public void doingFishEye(float x, float y) {
    }

    public boolean endFisEye() {
        return false;
    }

    public boolean isFishEyeStream() {
        return false;
    }

    public boolean fishEyeSetOptInfo(int camera, int destWndId) {
        return false;
    }

    public boolean fishEyeGetOptInfo(int camera, int destWndId, int dewarpVer, int binSize, int[][] binInfo, int[][] ptzInfo) {
        return false;
    }

    public boolean fishEyeCheckPointPosition(int flag, int x, int y) {
        return false;
    }

    public boolean fishEyeDragPic(int imgCamera, int destWndId, int startX, int startY, int[][] ptzInfo) {
        return false;
    }

    public boolean fishEyeMove(int x, int y, int init, int[][] ptzInfo) {
        return false;
    }

    public boolean fishEyeExtend(int x, int y, int init, int[][] ptzInfo) {
        return false;
    }

    public boolean fishEyeRotate(int x, int y, int[][] ptzInfo) {
        return false;
    }

    public boolean setSEnhanceMode(int mode) {
        return false;
    }

    public void setKey(String key) {
    }

    public void setDecodeEngine(int decodeType) {
    }

    public void setNetworkParameter(int secWait) {
    }

    public int setRealPlayPolicy(int strategy, int maxBuf, int minBuf) {
        return FAIL;
    }

    public void setStreamCallback(int type) {
    }

    public void setPlaySDKLog(int level) {
    }

    public boolean setViewProportion(int width, int height) {
        return false;
    }

    public void setWindowSize(int width, int height) {
    }

    public void setCleanScreenColor(int r, int g, int b, int a) {
    }
}
