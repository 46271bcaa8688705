/*
 * Describes an outgoing call invitation: SIP key, call type, callee, RTP test server address and
 * ports, audio format, call/dialog/transaction IDs and local session ports. It is Parcelable, so
 * it can cross process or component boundaries. Instances are filled through setters after the
 * no-arg constructor, written by writeToParcel and rebuilt by the Parcel constructor. Both methods
 * must agree on one fixed order of 3 strings and 13 ints.
 */
package com.mm.dahua.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteVtCallInfo implements Parcelable {

    private String sipKey;
    /**
     * 呼叫类型
     */
    private int callType;
    /**
     * 被叫号/终端/监控点 ID
     */
    private String userId;
    /**
     * 流媒测试服务器 IP
     */
    private String rtpServerIP;
    /**
     * 流媒测试服务器音频 RTP 端口
     */
    private int rtpAPort;
    /**
     * 流媒测试服务器视频 RTP 端口
     */
    private int rtpVPort;
    /**
     * 音频类型
     */
    private int audioType;
    /**
     * 音频位数
     */
    private int audioBit;
    /**
     * 采样率
     */
    private int sampleRate;
    private int callId;
    private int dlgId;
    private int tid;
    /**
     * 音频会话 ID
     */
    private int audioSession;
    /**
     * 音频本地收流端口。
     */
    private int audioLocalPort;
    /**
     * 视频会话 ID
     */
    private int videoSession;
    /**
     * 视频本地收流端口。
     */
    private int videoLocalPort;

    /**
     * Leaves ints at 0 and strings null. Unset values are parcelled unchanged, so a 0 port or ID
     * on the receiving side may simply mean it was never set.
     */
    public InviteVtCallInfo() {
    }

    /**
     * Reads 16 values in writeToParcel's order. Note that callType is an int between two strings,
     * sipKey and userId, so a change that moves it in only one method makes readString consume int
     * data and misaligns everything after it.
     */
    protected InviteVtCallInfo(Parcel in) {
        sipKey = in.readString();
        callType = in.readInt();
        userId = in.readString();
        rtpServerIP = in.readString();
        rtpAPort = in.readInt();
        rtpVPort = in.readInt();
        audioType = in.readInt();
        audioBit = in.readInt();
        sampleRate = in.readInt();
        callId = in.readInt();
        dlgId = in.readInt();
        tid = in.readInt();
        audioSession = in.readInt();
        audioLocalPort = in.readInt();
        videoSession = in.readInt();
        videoLocalPort = in.readInt();
    }

    /**
     * Ignores flags. Null strings are allowed because readString on the other side returns null
     * for them. The audioSession/audioLocalPort and videoSession/videoLocalPort pairs are written
     * session first, even though the accessors below list videoLocalPort before videoSession.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sipKey);
        dest.writeInt(callType);
        dest.writeString(userId);
        dest.writeString(rtpServerIP);
        dest.writeInt(rtpAPort);
        dest.writeInt(rtpVPort);
        dest.writeInt(audioType);
        dest.writeInt(audioBit);
        dest.writeInt(sampleRate);
        dest.writeInt(callId);
        dest.writeInt(dlgId);
        dest.writeInt(tid);
        dest.writeInt(audioSession);
        dest.writeInt(audioLocalPort);
        dest.writeInt(videoSession);
        dest.writeInt(videoLocalPort);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this field to be named CREATOR. createFromParcel uses the protected Parcel
     * constructor, and newArray gives an array of nulls.
     */
    public static final Creator<InviteVtCallInfo> CREATOR = new Creator<InviteVtCallInfo>() {
        @Override
        public InviteVtCallInfo createFromParcel(Parcel in) {
            return new InviteVtCallInfo(in);
        }

        @Override
        public InviteVtCallInfo[] newArray(int size) {
            return new InviteVtCallInfo[size];
        }
    };

    public String getSipKey() {
        return sipKey;
    }

    public void setSipKey(String sipKey) {
        this.sipKey = sipKey;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRtpServerIP() {
        return rtpServerIP;
    }

    public void setRtpServerIP(String rtpServerIP) {
        this.rtpServerIP = rtpServerIP;
    }

    public int getRtpAPort() {
        return rtpAPort;
    }

    public void setRtpAPort(int rtpAPort) {
        this.rtpAPort = rtpAPort;
    }

    public int getRtpVPort() {
        return rtpVPort;
    }

    public void setRtpVPort(int rtpVPort) {
        this.rtpVPort = rtpVPort;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioBit() {
        return audioBit;
    }

    public void setAudioBit(int audioBit) {
        this.audioBit = audioBit;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getDlgId() {
        return dlgId;
    }

    public void setDlgId(int dlgId) {
        this.dlgId = dlgId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAudioSession() {
        return audioSession;
    }

    public void setAudioSession(int audioSession) {
        this.audioSession = audioSession;
    }

    public int getAudioLocalPort() {
        return audioLocalPort;
    }

    public void setAudioLocalPort(int audioLocalPort) {
        this.audioLocalPort = audioLocalPort;
    }

    /**
     * Accessor order here has no effect on parcelling. Only the sequence in writeToParcel and the
     * Parcel constructor matters.
     */
    public int getVideoLocalPort() {
        return videoLocalPort;
    }

    public void setVideoLocalPort(int videoLocalPort) {
        this.videoLocalPort = videoLocalPort;
    }

    public int getVideoSession() {
        return videoSession;
    }

    public void setVideoSession(int videoSession) {
        this.videoSession = videoSession;
    }
}
