/*
 * Converts the integer status codes from unified-access callbacks into the component's
 * PlayStatusType and TalkResultType values. Play codes and talk codes are separate sets that both
 * start at 1, so the same number means different things in each method. Any code without a case
 * keeps the unknown default.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.TalkResultType;

/**
 * 统一接入的回调状态处理
 */
public class DssUtil {
    static final int STATUS_ePlayFirstFrame = 1;//!< 该帧为第一帧
    static final int STATUS_ePlayEnd = 2;  //!< 该帧为最后一帧
    static final int STATUS_eNetworkaAbort = 3;  //!< 网络中断
    static final int STATUS_ePlayFailed = 4;
    static final int STATUS_eBadFile = 5;
    static final int STATUS_eSeekFailed = 6;//seek失败
    static final int STATUS_eSeekSuccess = 7;//seek 成功
    static final int STATUS_eSeekCrossBorder=8; //seek 越界
    static final int STATUS_ePlayOver=9; //播放结束
    static final int STATUS_ePlayNoPermission = 10; //无播放权限

    /**
     * Talk codes used by changeTalkerStatus; AudioTalkerListener parses them from its error
     * string.
     */
    static final int PLATFORM_STARK_TALK_SUCCESS = 1;   //对讲启动成功
    static final int PLATFORM_STARK_TALK_FAILED = 2;    //对讲启动失败
    static final int PLATFORM_RESTART_TALK = 3;         //重启对讲
    static final int PLATFORM_STOP_TALK_FAILED = 4;     //停止对讲失败
    static final int PLATFORM_STOP_TALK_SUCCESS = 5;    //停止对讲成功
    static final int PLATFORM_TALK_EXPECTION = 6;       //对讲出现异常

    /**
     * 转换播放状态回调
     *
     * @param status 回调状态码
     * @return 播放状态
     */
    public static PlayStatusType changePlayStatus(int status) {
        // Codes outside 1..10, such as 0 or 11, fall through to default and return eStatusUnknow.
        PlayStatusType playStatueType = PlayStatusType.eStatusUnknow;
        switch (status) {
            case DssUtil.STATUS_ePlayFirstFrame:
                playStatueType = PlayStatusType.ePlayFirstFrame;
                break;
            // Both the last-frame code 2 and the play-over code 9 map to eStreamPlayed, so callers
            // cannot tell them apart.
            case DssUtil.STATUS_ePlayEnd:
            case DssUtil.STATUS_ePlayOver:
                playStatueType = PlayStatusType.eStreamPlayed;
                break;
            case DssUtil.STATUS_eNetworkaAbort:
                playStatueType = PlayStatusType.eNetworkaAbort;
                break;
            case DssUtil.STATUS_ePlayFailed:
                playStatueType = PlayStatusType.ePlayFailed;
                break;
            case DssUtil.STATUS_eBadFile:
                playStatueType = PlayStatusType.eBadFile;
                break;
            case DssUtil.STATUS_eSeekFailed:
                playStatueType = PlayStatusType.eSeekFailed;
                break;
            case DssUtil.STATUS_eSeekSuccess:
                playStatueType = PlayStatusType.eSeekSuccess;
                break;
            case DssUtil.STATUS_eSeekCrossBorder:
                playStatueType = PlayStatusType.eSeekCrossBorder;
                break;
            case DssUtil.STATUS_ePlayNoPermission:
                playStatueType = PlayStatusType.ePlayNoPermission;
                break;
            default:
                break;
        }
        return playStatueType;
    }

    /**
     * Maps talk codes: 1 gives eTalkSuccess, 2 and 6 give eTalkFailed, and 3 gives eTalkReStart.
     * The stop codes 4 and 5 have no case and return eTalkUnknow, as do all other values. Example:
     * code 6, a talk exception, is reported as eTalkFailed.
     */
    public static TalkResultType changeTalkerStatus(int status) {
        TalkResultType type = TalkResultType.eTalkUnknow;
        switch (status) {
            case DssUtil.PLATFORM_STARK_TALK_SUCCESS:
                type = TalkResultType.eTalkSuccess;
                break;
            case DssUtil.PLATFORM_STARK_TALK_FAILED:
            case DssUtil.PLATFORM_TALK_EXPECTION:
                type = TalkResultType.eTalkFailed;
                break;
            case DssUtil.PLATFORM_RESTART_TALK:
                type = TalkResultType.eTalkReStart;
                break;
            default:
                break;
        }
        return type;
    }

}
