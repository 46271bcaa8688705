// Stand-in for the open SDK's native talk engine (com.lorreno.common.talk.AudioTalker, JNI): no audio
// link to a device can be opened; starting a talk and every audio operation fail.
package com.lorreno.common.talk;

public class AudioTalker {
    private static final int FAIL = -1;

    public void create(String talkParamJson) {
    }

    public void setListener(TalkerListener listener) {
    }

    public int startTalk() {
        return FAIL;
    }

    public void stopTalk() {
    }

    public void destroy() {
    }

    public int playSound() {
        return FAIL;
    }

    public int stopSound() {
        return FAIL;
    }

    public int startSampleAudio() {
        return FAIL;
    }

    public int stopSampleAudio() {
        return FAIL;
    }

    public boolean chooseAudioChannel(int channel, boolean enable) {
        return false;
    }

    public int getAudioChannelNum() {
        return 0;
    }

    public long getRecvAudioCallBack() {
        return 0;
    }

    public boolean isOptHandleOK(String handleKey) {
        return false;
    }

    public boolean setSEnhanceMode(int mode) {
        return false;
    }
}
