package com.lorreno.opensdk;

import com.lorreno.opensdk.media.IPlayerListener;

/**
 * event callback interface
 */

public class LCOpenSDK_EventListener implements IPlayerListener {
    /**
     * file play progress callback
     *
     * @param winIndex   window index
     * @param percent    play percent
     * @param second     time of play
     */
    public void onFileTime(int winIndex, long percent, long second) {
    }

    /**
     * stream file error
     *
     * @param winIndex   window index
     */
    public void onBadFile(int winIndex) {
    }

    /**
     * network disconnected
     *
     * @param winIndex   window index
     */
    public void onNetworkDisconnected(int winIndex) {
    }

    /**
     * play result
     *
     * @param winIndex   window index
     * @param result     error code
     * @param playType   play type
     */
    @Override
    public void onPlayerResult(int winIndex, String result, int playType) {

    }

    /**
     * play status
     *
     * @param winIndex        window index
     * @param playingStatus   status
     */
    @Override
    public void onProgressStatus(int winIndex, String playingStatus) {

    }

    /**
     * play time
     *
     * @param winIndex         window index
     * @param PlayTimeSeconds  play time
     */
    @Override
    public void onPlayerTime(int winIndex, long PlayTimeSeconds) {

    }

    /**
     * play started
     *
     * @param winIndex        window index
     */
    @Override
    public void onPlayBegan(int winIndex) {

    }

    /**
     * play ended
     *
     * @param winIndex       window index
     */
    @Override
    public void onPlayFinished(int winIndex) {

    }

    /**
     * play required data callback
     *
     * @param winIndex    window index
     * @param totalSize   data total length
     */
    @Override
    public void onReceiveData(int winIndex, int totalSize) {

    }

    /**
     * resolution changed
     *
     * @param winIndex    window index
     * @param width       width
     * @param height      height
     */
    @Override
    public void onResolutionChanged(int winIndex, int width, int height) {

    }

    /**
     * audio timestamp callback
     *
     * @param winIndex      window index
     * @param timeinfo      timestamp
     * @param gmttime       gmt timestamp
     * @param time          current timestamp
     */
    @Override
    public void onAudioTimeAndStamp(int winIndex, String timeinfo, long gmttime, long time) {

    }

    /**
     * play time
     *
     * @param winIndex      window index
     * @param timeinfo      timestamp
     * @param gmttime       gmt timestamp
     * @param time          current timestamp
     */
    @Override
    public void onPlayerTimeAndStamp(int winIndex, String timeinfo, long gmttime, long time) {

    }

    /**
     * record stopped
     *
     * @param winIndex        window index
     * @param state           state
     */
    @Override
    public void onRecordStop(int winIndex, int state) {

    }

    /**
     * frame lost
     *
     * @param winIndex   window index
     */
    @Override
    public void onFrameLost(int winIndex) {

    }

    /**
     * ivs info
     *
     * @param winIndex    window index
     * @param info        ruler info
     * @param imgBuffer   image info
     * @param millisec    millisecond
     * @param imglength   image length
     * @param time        ivs time
     */
    @Override
    public void onIVSInfo(int winIndex, String info, byte[] imgBuffer, long millisec, long imglength, long time) {

    }

    /**
     * stream
     *
     * @param winIndex    window index
     * @param callback    stream
     * @param callbacklen stream length
     */
    @Override
    public void onStreamCallback(int winIndex, byte[] callback, int callbacklen) {

    }

    /**
     * stream log
     *
     * @param winIndex    window index
     * @param info        log
     */
    @Override
    public void onStreamLogInfo(int winIndex, String info) {

    }

    /**
     * Constant order fixes each value's ordinal(), so reordering changes any code that depends on
     * position.
     */
    public enum Direction {
        Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down, Unkown_Value
    }

    /**
     * Passed to onZoomEnd to report which way the finished zoom went.
     */
    public enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }

    /**
     * The gesture callbacks below do nothing by default; a subclass overrides only the ones it
     * needs.
     */
    public void onControlClick(int win_id, float x, float y) {
    }

    public void onWindowDBClick(int win_id, float x, float y) {
    }

    /**
     * The only gesture hook with a result. When not overridden, the caller always gets true.
     */
    public boolean onSlipBegin(int winid, Direction direction, float x_tart, float y_start) {
        return true;
    }

    public void onSlipping(int winid, Direction direction, float x_now, float y_now, float x_off, float y_off) {
    }

    public void onSlipEnd(int winid, Direction direction, float x_end, float y_end) {
    }

    public void onWindowLongPressBegin(int winid, Direction direction, float x_tart, float y_start) {
    }

    public void onWindowLongPressEnd(int winid) {
    }

    public void onZoomBegin(int winid) {
    }

    public void onZoomEnd(int winid, ZoomType zoomType) {
    }

    public void onZooming(int winid, float rate) {
    }
}
