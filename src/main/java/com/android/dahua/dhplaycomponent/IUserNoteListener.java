/*
 * Callback that pairs start and stop notes for recording, talk and sound, each keyed by a window
 * index, so the app can follow these states as they change.
 */
package com.android.dahua.dhplaycomponent;

/**
 * Notes to the app when recording, talk or sound starts or stops on a window (-1 for talk without
 * a window).
 */
public interface IUserNoteListener {
    void onRecordStart(int winIndex);

    void onRecordStop(int winIndex);

    void onTalkStart(int winIndex);

    void onTalkStop(int winIndex);

    void onSoundOpen(int winIndex);

    void onSoundClose(int winIndex);
}
