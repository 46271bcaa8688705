/*
 * Maps each value to its LCOpenSDK stream constant, so code can pass the enum and hand the SDK the
 * int from getValue.
 */
package com.android.dahua.dhplaycomponent.common;

import com.lorreno.opensdk.LCOpenSDK_Define;

/**
 * Stream of a camera channel, valued as LCOpenSDK_Define.StreamType.
 */
public enum StreamType {
    eMain(LCOpenSDK_Define.StreamType.STREAM_MAIN);

    private final int value;

    StreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
