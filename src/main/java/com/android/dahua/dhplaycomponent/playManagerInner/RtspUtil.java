/*
 * Maps the integer state codes of RTSP callbacks to PlayStatusType and TalkResultType. Each method
 * uses the same constants but groups them differently, and any code without a case returns the
 * unknown value.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.TalkResultType;

/**
 * RTSP回调转换
 *
 */
public class RtspUtil {
    static final int STATE_RTSP_REQ_ERROR = -1;
    static final int STATE_PACKET_FRAME_ERROR = 0;
    static final int STATE_RTSP_TEARDOWN_ERROR = 1;
    static final int STATE_RTSP_DESCRIBE_READY = 2;
    static final int STATE_RTSP_AUTHORIZATION_FAIL = 3;
    static final int STATE_RTSP_PLAY_READY = 4;
    static final int STATE_RTSP_FILE_PLAY_OVER = 5;
    static final int STATE_RTSP_PAUSE_READY = 6;
    static final int STATE_RTSP_KEY_MISMATCH = 7;
    /**
     * These two codes, along with DESCRIBE_READY and KEY_MISMATCH, have no case in either method
     * and map to the unknown value.
     */
    static final int STATE_RTSP_SERVICE_UNAVAILABLE = 99;
    static final int STATE_RTSP_USER_INFO_BASE_START   =100;

    /**
     * Codes -1, 0, 1 and 3 give ePlayFailed. Code 4 gives eStatusPlayReady, 5 gives ePlayEnd and 6
     * gives eStatusPauseReady. Example: 5 becomes ePlayEnd here, whereas DssUtil reports its end
     * codes as eStreamPlayed.
     */
    public static PlayStatusType changePlayStatus(int status) {
        PlayStatusType playStatusType = PlayStatusType.eStatusUnknow;
        switch (status) {
            case STATE_PACKET_FRAME_ERROR:
            case STATE_RTSP_TEARDOWN_ERROR:
            case STATE_RTSP_AUTHORIZATION_FAIL:
            case STATE_RTSP_REQ_ERROR:
                playStatusType = PlayStatusType.ePlayFailed;
                break;
            case STATE_RTSP_PLAY_READY:
                playStatusType = PlayStatusType.eStatusPlayReady;
                break;
            case STATE_RTSP_FILE_PLAY_OVER:
                playStatusType = PlayStatusType.ePlayEnd;
                break;
            case STATE_RTSP_PAUSE_READY:
                playStatusType = PlayStatusType.eStatusPauseReady;
                break;
            default:
                break;
        }
        return playStatusType;
    }

    /**
     * Code 4, play ready, counts as talk success, and 0, 1 and 3 count as failure. Code -1 has no
     * case here, so a request error during talk returns eTalkUnknow rather than eTalkFailed.
     */
    public static TalkResultType changeTalkerStatus(int status) {
        TalkResultType type = TalkResultType.eTalkUnknow;
        switch (status) {
            case STATE_PACKET_FRAME_ERROR:
            case STATE_RTSP_TEARDOWN_ERROR:
            case STATE_RTSP_AUTHORIZATION_FAIL:
                type = TalkResultType.eTalkFailed;
                break;
            case STATE_RTSP_PLAY_READY:
                type = TalkResultType.eTalkSuccess;
                break;
            default:
                break;
        }
        return type;
    }
}
