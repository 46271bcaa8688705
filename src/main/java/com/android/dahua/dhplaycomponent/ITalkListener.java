/*
 * Callback through which the outcome of a talk reaches the app, keyed by play window index.
 */
package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.TalkResultType;

/**
 * Results of a talk on a play window, with the raw code and its protocol type.
 */
public interface ITalkListener {
    void onTalkResult(int winIndex, TalkResultType type, String code, int protocolType);
}
