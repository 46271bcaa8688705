/*
 * Window-indexed counterpart of IPlayListener: each event names its play window by index instead
 * of a context string. Some payloads differ, such as onFileTime's percent and second, or
 * onIVSInfo's text plus image buffer and length.
 */
package com.lorreno.opensdk.media;

/**
 * Player events of one play window, by window index.
 */
public interface IPlayerListener {
    void onPlayerResult(int winIndex, String result, int playType);

    void onProgressStatus(int winIndex, String playingStatus);

    void onPlayerTime(int winIndex, long PlayTimeSeconds);

    void onPlayBegan(int winIndex);

    void onPlayFinished(int winIndex);

    void onReceiveData(int winIndex, int totalSize);

    void onResolutionChanged(int winIndex, int width, int height);

    void onAudioTimeAndStamp(int winIndex, String timeinfo, long gmttime, long time);

    void onPlayerTimeAndStamp(int winIndex, String timeinfo, long gmttime, long time);

    void onRecordStop(int winIndex, int state);

    void onFrameLost(int winIndex);

    void onIVSInfo(int winIndex, String info, byte[] imgBuffer, long millisec, long imglength, long time);

    /**
     * The buffer length comes as its own argument, callbacklen.
     */
    void onStreamCallback(int winIndex, byte[] callback, int callbacklen);

    void onStreamLogInfo(int winIndex, String info);

    void onFileTime(int winIndex, long percent, long second);

    void onBadFile(int winIndex);

    void onNetworkDisconnected(int winIndex);
}
