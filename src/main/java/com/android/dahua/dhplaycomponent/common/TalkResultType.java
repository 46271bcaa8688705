/*
 * Delivered through ITalkListener.onTalkResult together with the raw code and the protocol type.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * Outcome of a talk (intercom audio) request.
 */
public enum TalkResultType {
    eTalkUnknow,
    eTalkSuccess,
    eTalkFailed,
    eTalkReStart,
    eSampleAudioFailed
}
