package com.android.dahua.dhplaycomponent.common;

/**
 * Rtsp Extra info
 */
public class RtspExtInfo {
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
     * 是否操作
     */
    private boolean isOpt;
    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 对讲类型
     */
    private String talkType;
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
     * 用户标识
     */
    private OpenUserInfo openUserInfo;

    /**
     * 设置设备SN
     *
     * @param deviceSN 设备SN
     */
    public void setDeviceSN(String deviceSN) {
        // No field is validated; nulls are kept as given.
        this.deviceSN = deviceSN;
    }

    /**
     * 返回设备SN
     */
    public String getDeviceSN() {
        return deviceSN;
    }

    /**
     * 设置通道id
     *
     * @param channelId 通道Id
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * 返回通道id
     */
    public int getChannelId() {
        return channelId;
    }

    /**
     * 设置码流类型
     *
     * @param streamType 码流类型
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * 返回码流类型
     */
    public int getStreamType() {
        return streamType;
    }

    /**
     * 设置是否使用转发
     *
     * @param isUseRep 是否使用转发
     */
    public void setUseRep(boolean isUseRep) {
        // isUseRep and isForceMts are stored independently; neither setter clears the other.
        this.isUseRep = isUseRep;
    }

    /**
     * 获取是否使用转发
     */
    public boolean isUseRep() {
        return isUseRep;
    }

    /**
     * 设置是否强制走mts
     *
     * @param isForceMts 是否强制走mts
     */
    public void setForceMts(boolean isForceMts) {
        // This setter is setForceMts, whereas HttpExtInfo names its setter setIsForceMts.
        this.isForceMts = isForceMts;
    }

    /**
     * 获取是否强制走mts
     */
    public boolean isForceMts() {
        return isForceMts;
    }

    /**
     * 设置是否操作
     *
     * @param opt 是否操作
     */
    public void setOpt(boolean opt) {
        // isOpt has no effect in this class; it is stored only for whoever reads it.
        isOpt = opt;
    }

    /**
     * 获取是否操作
     */
    public boolean isOpt() {
        return isOpt;
    }

    /**
     * 设置设备类型
     *
     * @param deviceType 设备类型
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 获取设备类型
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * 设置对讲类型
     *
     * @param talkType 对讲类型
     */
    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    /**
     * 获取对讲类型
     */
    public String getTalkType() {
        return talkType;
    }

    /**
     * 设置开始时间
     *
     * @param beginTime 开始时间
     */
    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * 获取开始时间
     */
    public int getBeginTime() {
        return beginTime;
    }

    /**
     * 设置结束时间
     *
     * @param endTime 结束时间
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * 获取结束时间
     */
    public int getEndTime() {
        return endTime;
    }

    /**
     * 设置文件id
     *
     * @param fileId 文件id
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * 获取文件Id
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * 获取用户标识
     */
    public OpenUserInfo getOpenUserInfo() {
        return openUserInfo;
    }

    /**
     * 设置用户标识
     *
     * @param openUserInfo 用户标识
     */
    public void setOpenUserInfo(OpenUserInfo openUserInfo) {
        this.openUserInfo = openUserInfo;
    }
}
