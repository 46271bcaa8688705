/*
 * The saved state lives in one shared instance, so toggleSpeaker and resumeSpeakerState must be
 * paired around each call. Both methods are synchronized so the flag and the saved values change
 * together.
 */
package com.mm.dahua.sipcomponent.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Switches call audio between the speaker and the earpiece. The audio mode and speaker state
 * found before the first switch are kept and put back by resumeSpeakerState.
 */
public class SpeakerUtil {
    private static final SpeakerUtil INSTANCE = new SpeakerUtil();

    /**
     * True from the first toggleSpeaker until the next resumeSpeakerState. Later toggles switch
     * the speaker without overwriting the saved values, so the state from before the call is what
     * gets restored.
     */
    private boolean saved;
    private int savedMode;
    private boolean savedSpeakerOn;

    public static SpeakerUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void toggleSpeaker(Context context, boolean speakerOn) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (!saved) {
            savedMode = audioManager.getMode();
            savedSpeakerOn = audioManager.isSpeakerphoneOn();
            saved = true;
        }
        // The mode is set on every toggle, so it differs from the saved one until
        // resumeSpeakerState runs.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerOn);
    }

    public synchronized void resumeSpeakerState(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an earlier toggle there is nothing to restore, so the audio state is left
        // untouched.
        if (audioManager == null || !saved) {
            return;
        }
        audioManager.setSpeakerphoneOn(savedSpeakerOn);
        audioManager.setMode(savedMode);
        // Cleared so the next call saves its own starting state afresh.
        saved = false;
    }
}
