/*
 * HlsUtil maps HLS result codes onto a subset of these values and sends any code it does not know
 * to eStatusUnknow.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * State of a play window as reported to the app, whatever the stream protocol.
 */
public enum PlayStatusType {
    eStatusUnknow,
    eStreamStartRequest,
    eStatusPlayReady,
    eStatusPauseReady,
    eStatusTimeOut,
    ePlayFirstFrame,
    eStreamPlayed,
    ePlayEnd,
    ePlayOver,
    ePlayFailed,
    ePlayNoPermission,
    eNetworkaAbort,
    eBadFile,
    eSeekSuccess,
    eSeekFailed,
    eSeekCrossBorder
}
