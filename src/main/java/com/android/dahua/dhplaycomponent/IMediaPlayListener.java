package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;

/**
 * 播放对外的回调，开发者需要自己处理播放时触发的各种回调
 */
public class IMediaPlayListener {
    /**
     * 码流接收过程的状态回调,会多次触发
     * 对应的PlayStatusType在common/PlayStatusType类中
     *
     * @param winIndex
     * @param type
     * @param newStatus
     */
    @Deprecated
    public void onPlayeStatusCallback(int winIndex, PlayStatusType type, int newStatus) {

    }

    /**
     * 码流接收过程的状态回调,会多次触发
     * 对应的PlayStatusType在common/PlayStatusType类中
     * @param winIndex
     * @param type
     * @param newStatus
     */
    public void onPlayStatusCallback(int winIndex, PlayStatusType type, int newStatus) {
    }

    /**
     * 接收数据的回调
     *
     * @param winIndex
     * @param buffer   buffer里面的内容需要开发者自己解析
     * @param bufSize
     */
    public void onReceiveData(int winIndex, byte[] buffer, int bufSize) {

    }


    /**
     * 码流统计
     *
     * @param winIndex
     * @param streamByte
     */
    public void onReceiveData(int winIndex, int streamByte) {

    }

    /**
     * 当前播放时间回调
     *
     * @param winIndex
     * @param sTime
     */
    public void onPlayTime(int winIndex, long sTime) {

    }

    /**
     * 日志快照数据
     *
     * @param winIndex
     * @param sTime
     */
    public void onStreamLogInfo(int winIndex, String sTime) {

    }

    /**
     * 播放进度回调
     *
     * @param winIndex
     * @param newStatus
     */
    public void onProgressStatus(int winIndex, String newStatus) {

    }

    /**
     * 显示码流
     *
     * @param winIndex
     * @param bitrate
     */
    public void onShowBitrate(int winIndex, float bitrate) {

    }


    /**
     * 录像的时间范围
     * @param winIndex
     * @param beginTime 起始时间
     * @param endTime 结束时间
     */
    public void onFileTime(int winIndex, long beginTime, long endTime) {
    }

    /**
     * 回放过程中的当前播放时间和绝对时间戳回调
     * @param winIndex
     * @param playTime 当前播放时间
     * @param stamp    绝对时间戳
     */
    public void onPlayerTimeAndStamp(int winIndex, long playTime, long stamp) {

    }

    /**
     * Reports a change in the decoded picture size for the window; like the other callbacks here,
     * the default body does nothing.
     */
    public void onResolutionChanged(int winIndex, int width, int height) {
    }
}
