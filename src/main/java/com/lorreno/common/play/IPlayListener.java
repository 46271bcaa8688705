/*
 * One void method per native player event. The first argument of each is the context string set
 * through PlayerParam.setContext, so one listener can serve several plays and tell them apart.
 * Payloads vary: codes and log text come as strings, sizes as ints, and times and stamps as longs.
 */
package com.lorreno.common.play;

/**
 * Events of the native player; each carries the context string the play was started with.
 */
public interface IPlayListener {
    void onPlayerResult(String customContext, String code, int resultSource);

    void onResolutionChanged(String customContext, int width, int height);

    void onFrameLost(String customContext);

    void onPlayBegan(String customContext);

    void onRecordStop(String customContext, int iSmartRecordSucc);

    void onReceiveData(String customContext, int dataSize);

    /**
     * The byte count comes as its own argument beside the array.
     */
    void onStreamCallback(String customContext, byte[] data, int size);

    void onPlayFinished(String customContext);

    void onFileTime(String customContext, long current, long duration);

    void onPlayerTime(String customContext, long time);

    void onNetworkDisconnected(String customContext);

    void onBadFile(String customContext);

    void onPlayerTimeAndStamp(String customContext, long millisecond, long timestamp);

    void onIVSInfo(String customContext, byte[] info, long timestamp, long offsetms, long timeSec);

    void onAudioTimeAndStamp(String customContext, long millisecond, long timestamp);

    void onStreamLogInfo(String customContext, String logInfo);

    void onProgressStatus(String customContext, String logInfo);

    void onIPFrameTimeOver(String customContext, long timeInerval);

    /**
     * The only event that reports connection details: host, port, an error code and a priority
     * string.
     */
    void onConnectInfoConfig(String customContext, String host, int errorCode, int port, String priority);

}
