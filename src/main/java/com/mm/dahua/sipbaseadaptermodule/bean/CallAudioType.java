package com.mm.dahua.sipbaseadaptermodule.bean;

/**
 * 呼叫过程中，音频的格式
 */
public class CallAudioType {
    /**
     * PCM
     */
    public static final int CALL_AUDIO_TYPE_PCM = 1;
    /**
     * G711
     */
    public static final int CALL_AUDIO_TYPE_G711 = 2;
    /**
     * G723
     */
    public static final int CALL_AUDIO_TYPE_G723 = 3;
    /**
     * G726
     */
    public static final int CALL_AUDIO_TYPE_G726 = 4;
    /**
     * G729
     */
    public static final int CALL_AUDIO_TYPE_G729 = 5;
}
