/*
 * Contract for one talk session's lifecycle: register the SDK listener, start the talk, switch the
 * device's sound and the microphone sampling on and off, then stop the talk and destroy the
 * session.
 */
package com.android.dahua.dhplaycomponent.audiotalk;

import com.lorreno.opensdk.LCOpenSDK_TalkerListener;

/**
 * A talk (two-way audio) session with a device: start and stop the talk, the device's sound and
 * the phone's microphone sampling. Methods returning int give a value of 0 or more on success.
 */
public interface IAudioTalker {
    int setListener(LCOpenSDK_TalkerListener listener);

    int startTalk();

    void stopTalk();

    int stopSound();

    int playSound();

    int startSampleAudio();

    int stopSampleAudio();

    void destroy();

    long getRecvAudioCallBack();

    boolean isOptHandleOK(String jsonString);

}
