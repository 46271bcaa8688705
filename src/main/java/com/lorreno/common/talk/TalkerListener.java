/*
 * Talk engine callbacks. Each audio event passes a buffer slice of outLen starting at off, with
 * its channel count and sample depth. onRealAudioInfo is the only event whose answer, a boolean,
 * goes back to the engine.
 */
package com.lorreno.common.talk;

/**
 * Events of the talk engine: ready, result codes, audio received and recorded, audio format of
 * the stream, log lines and connection details.
 */
public interface TalkerListener {
    void onTalkPlayReady();

    void onTalkResult(String code, int type);

    void onAudioReceive(byte[] audioBuff, int off, int outLen, int channelNum, int sampleDepth);

    void onAudioRecord(byte[] audioBuff, int off, int outLen, int channelNum, int sampleDepth);

    boolean onRealAudioInfo(int realSampleRate, int realSampleDepth);

    void onStreamLogInfo(String logInfo);

    void onProgressStatus(String logInfo);

    void onConnectInfoConfig(String playerSession, int reason, int port, String shareKey);

}
