/*
 * Plain holder for the device and channel that a call number resolves to. Each setter stores one
 * value and each getter returns it, with no checks and nothing derived. A field that was never set
 * reads null for text and 0 for numbers.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

/**
 * The door station behind a call number: device and channel codes and names, kind of device,
 * where it is reached from (0 LeChange cloud, otherwise the community cloud) and its unit and
 * channel sequence numbers.
 */
public class DeviceCallNumberBean {
    /**
     * A bean whose source was never filled also reads 0 here, the same value as the first access
     * source, so the two cases cannot be told apart.
     */
    private int accessSource;
    private String deviceCode;
    private String deviceName;
    private String deviceType;
    private String deviceCategory;
    private String channelCode;
    private String channelName;
    /**
     * As with unitSeq below, 0 is both a real sequence number and what an unfilled field holds.
     */
    private int channelSeq;
    private int unitSeq;

    public int getAccessSource() {
        return accessSource;
    }

    public void setAccessSource(int accessSource) {
        this.accessSource = accessSource;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelSeq() {
        return channelSeq;
    }

    public void setChannelSeq(int channelSeq) {
        this.channelSeq = channelSeq;
    }

    public void setUnitSeq(int unitSeq) {
        this.unitSeq = unitSeq;
    }
}
