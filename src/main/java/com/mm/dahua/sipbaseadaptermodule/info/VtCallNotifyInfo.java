/*
 * Carries the caller's device ID, device name, channel, device type and sender address for an
 * incoming invite, on top of the fields inherited from InviteVtCallInfo. It implements Parcelable
 * so it can be passed between components, for example as an Intent extra. The parcel constructor
 * must read fields in exactly the order writeToParcel writes them: the superclass fields first,
 * then device ID, device name, channel ID, channel name, device type and address.
 */
package com.mm.dahua.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 被叫收到Invite请求时的回调info类
 */
public class VtCallNotifyInfo extends InviteVtCallInfo implements Parcelable {
    //呼叫人登录设备，0-未知，-1-APP，-2-电脑，其他值表示设备的设备类型。
    public static final int DEV_TYPE_APP = -1;
    public static final int DEV_TYPE_PC = -2;
    /**
     * 发起端设备ID
     */
    private String strDevId;
    /**
     * 发起端设备名称
     */
    private String strDevName;
    /**
     * 发起端通道ID
     */
    private String strChannelId;
    /**
     * 发起端通道名称
     */
    private String strChannelName;
    /**
     * 发起端设备类型
     * 0-未知
     * -1-APP
     * -2-电脑
     * 其他按照设备模型定义
     */
    private int nDevType;

    /**
     * invite请求发送方网络地址
     */
    private String strFromAddr;

    public String getStrDevId() {
        return strDevId;
    }

    public void setStrDevId(String strDevId) {
        this.strDevId = strDevId;
    }

    public String getStrDevName() {
        return strDevName;
    }

    public void setStrDevName(String strDevName) {
        this.strDevName = strDevName;
    }

    public String getStrChannelId() {
        return strChannelId;
    }

    public void setStrChannelId(String strChannelId) {
        this.strChannelId = strChannelId;
    }

    public String getStrChannelName() {
        return strChannelName;
    }

    public void setStrChannelName(String strChannelName) {
        this.strChannelName = strChannelName;
    }

    public int getnDevType() {
        return nDevType;
    }

    public void setnDevType(int nDevType) {
        this.nDevType = nDevType;
    }

    public String getStrFromAddr() {
        return strFromAddr;
    }

    public void setStrFromAddr(String strFromAddr) {
        this.strFromAddr = strFromAddr;
    }

    /**
     * Returns true only when the caller's device type is -1 (app) or -2 (PC). A type of 0
     * (unknown) and every device model type count as device calls, so nDevType 5 yields false.
     */
    public boolean isClientCall() {
        if (nDevType == DEV_TYPE_APP || nDevType == DEV_TYPE_PC) {
            return true;
        }
        return false;
    }

    public VtCallNotifyInfo() {
    }

    protected VtCallNotifyInfo(Parcel in) {
        // super(in) must run first because writeToParcel writes the superclass fields before
        // these. Reordering any read here without the matching write shifts every later field.
        super(in);
        this.strDevId = in.readString();
        this.strDevName = in.readString();
        this.strChannelId = in.readString();
        this.strChannelName = in.readString();
        this.nDevType = in.readInt();
        this.strFromAddr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.strDevId);
        dest.writeString(this.strDevName);
        dest.writeString(this.strChannelId);
        dest.writeString(this.strChannelName);
        // The int sits between the strings, and the constructor reads it at the same position.
        dest.writeInt(this.nDevType);
        dest.writeString(this.strFromAddr);
    }

    /**
     * Android's parcel framework looks up this static CREATOR field to rebuild instances;
     * createFromParcel delegates to the protected parcel constructor.
     */
    public static final Creator<VtCallNotifyInfo> CREATOR = new Creator<VtCallNotifyInfo>() {
        @Override
        public VtCallNotifyInfo createFromParcel(Parcel source) {
            return new VtCallNotifyInfo(source);
        }

        @Override
        public VtCallNotifyInfo[] newArray(int size) {
            return new VtCallNotifyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 reports no special contents such as file descriptors.
        return 0;
    }
}
