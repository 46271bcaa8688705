/*
 * Holds the parameters of one HTTP-based request: device, channel and stream, whether forwarding
 * or mts is used, a recording's time range and file id, preview subtype, device and talk types,
 * and a user identity. It is a plain Serializable bean with a getter and a setter for each field
 * and no validation or derived values. Callers fill it with setters and later read it back. Fields
 * left unset keep Java defaults: null for strings and objects, 0 for ints, false for flags.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import com.android.dahua.dhplaycomponent.common.OpenUserInfo;

import java.io.Serializable;

/**
 * http请求参数
 */
public class HttpExtInfo implements Serializable {
    /**
     * 设备SN
     */
    private String deviceSN;
    /**
     * 通道Id
     */
    private int channelId;
    /**
     * 码流类型
     */
    private int streamType;
    /**
     * 是否使用转发
     */
    private boolean isUseRep;
    /**
     * 是否强制走mts
     */
    private boolean isForceMts;
    /**
     * 录像文件的开始时间
     */
    private int beginTime;
    /**
     * 录像文件的结束时间
     */
    private int endTime;
    /**
     * 录像文件的id
     */
    private String fileId;
    /**
     * 预览子类型
     */
    private int subtype;
    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 对讲类型
     */
    private String talkType;

    /**
     * 用户标识
     */
    private OpenUserInfo openUserInfo;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Exposes the forwarding flag as the boolean property useRep, so the accessors are isUseRep
     * and setUseRep.
     */
    public boolean isUseRep() {
        return isUseRep;
    }

    public void setUseRep(boolean isUseRep) {
        this.isUseRep = isUseRep;
    }

    /**
     * The accessors are named isIsForceMts and setIsForceMts, unlike isForceMts and setForceMts on
     * RtspExtInfo, so code that copies between the two classes must use each class's own names.
     */
    public boolean isIsForceMts() {
        return isForceMts;
    }

    public void setIsForceMts(boolean isForceMts) {
        this.isForceMts = isForceMts;
    }

    /**
     * Both times are plain ints with no range or order check, so a begin time after the end time
     * is stored unchanged.
     */
    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public OpenUserInfo getOpenUserInfo() {
        return openUserInfo;
    }

    /**
     * Stores the given reference as is, so later changes to that OpenUserInfo object show through
     * this bean.
     */
    public void setOpenUserInfo(OpenUserInfo openUserInfo) {
        this.openUserInfo = openUserInfo;
    }

}
