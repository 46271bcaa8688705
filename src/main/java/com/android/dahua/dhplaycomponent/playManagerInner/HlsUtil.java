/*
 * Translates the integer status reported by HLS playback into a PlayStatusType, so windows show
 * one set of states whatever the protocol. Several codes share a state: three failure codes give
 * ePlayFailed, and both download begin and resume give eStatusPlayReady.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;

/**
 * Maps the result codes of HLS (cloud record) playback to play states; the codes are those of
 * LCOpenSDK_Define.HLSCode.
 */
public class HlsUtil {
    static final int HLS_DOWNLOAD_FAILD = 0;
    static final int HLS_DOWNLOAD_BEGIN = 1;
    static final int HLS_DOWNLOAD_END = 2;
    static final int HLS_SEEK_SUCCESS = 3;
    static final int HLS_SEEK_FAILD = 4;
    static final int HLS_ABORT_DONE = 5;
    static final int HLS_RESUME_DONE = 6;
    static final int HLS_DOWNLOAD_TIMEOUT = 7;
    static final int HLS_PASSWORD_ERROR = 11;
    static final int HLS_EXTRACT_FAILED = 13;

    /**
     * For example, changePlayStatus(11) falls into the first group and returns ePlayFailed, while
     * 6 returns eStatusPlayReady.
     */
    public static PlayStatusType changePlayStatus(int status) {
        switch (status) {
            case HLS_DOWNLOAD_FAILD:
            case HLS_PASSWORD_ERROR:
            case HLS_EXTRACT_FAILED:
                return PlayStatusType.ePlayFailed;
            case HLS_DOWNLOAD_BEGIN:
            case HLS_RESUME_DONE:
                return PlayStatusType.eStatusPlayReady;
            case HLS_DOWNLOAD_END:
                return PlayStatusType.ePlayEnd;
            case HLS_SEEK_SUCCESS:
                return PlayStatusType.eSeekSuccess;
            case HLS_SEEK_FAILD:
                return PlayStatusType.eSeekFailed;
            case HLS_ABORT_DONE:
                return PlayStatusType.eStatusPauseReady;
            case HLS_DOWNLOAD_TIMEOUT:
                return PlayStatusType.eStatusTimeOut;
            // Codes with no constant here, such as 8, 9, 10, 12 or any negative value, return
            // eStatusUnknow rather than throwing.
            default:
                return PlayStatusType.eStatusUnknow;
        }
    }
}
