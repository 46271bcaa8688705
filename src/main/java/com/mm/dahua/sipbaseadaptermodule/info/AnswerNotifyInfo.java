/*
 * Carries the details of an answered call (session IDs, local and RTP ports, audio format, call
 * and dialog IDs, command and error info) so they can be passed between Android components as a
 * Parcelable. Callers build it with the no-arg constructor and setters. writeToParcel and the
 * Parcel constructor then flatten and rebuild it field by field. The two must keep the same
 * sequence of reads and writes.
 */
package com.mm.dahua.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerNotifyInfo implements Parcelable {

    private String userId;
    /**
     * 呼叫类型
     */
    private int callType;
    private int audioType;
    private int audioSessionID;
    private int videoSessionID;
    private int audioPort;
    private int videoPort;

    private String transferNum;
    private int audioBit;
    private int sampleRate;
    private String rtpServIP;
    private int rtpAPort;
    private int rtpVPort;
    private int callId;
    private int dlgId;
    private int cmd;
    /**
     * 错误码信息
     */
    private int errorCode;

    /**
     * 错误描述信息
     */
    private String errorDesc;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioSessionID() {
        return audioSessionID;
    }

    public void setAudioSessionID(int audioSessionID) {
        this.audioSessionID = audioSessionID;
    }

    public int getVideoSessionID() {
        return videoSessionID;
    }

    public void setVideoSessionID(int videoSessionID) {
        this.videoSessionID = videoSessionID;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public String getTransferNum() {
        return transferNum;
    }

    public void setTransferNum(String transferNum) {
        this.transferNum = transferNum;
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

    public String getRtpServIP() {
        return rtpServIP;
    }

    public void setRtpServIP(String rtpServIP) {
        this.rtpServIP = rtpServIP;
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

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Leaves every int at 0 and every String null until a setter runs. Unset fields are parcelled
     * as those defaults, so a receiver cannot tell an unset value from a real 0.
     */
    public AnswerNotifyInfo() {
    }

    /**
     * Reads 18 values in exactly the order writeToParcel writes them: 4 strings and 14 ints.
     * Parcel values carry no names, so adding, removing or reordering a field in only one of the
     * two methods shifts every later value. For example, an int read where a string was written
     * yields garbage rather than an exception.
     */
    protected AnswerNotifyInfo(Parcel in) {
        userId = in.readString();
        callType = in.readInt();
        audioType = in.readInt();
        audioSessionID = in.readInt();
        videoSessionID = in.readInt();
        audioPort = in.readInt();
        videoPort = in.readInt();
        transferNum = in.readString();
        audioBit = in.readInt();
        sampleRate = in.readInt();
        rtpServIP = in.readString();
        rtpAPort = in.readInt();
        rtpVPort = in.readInt();
        callId = in.readInt();
        dlgId = in.readInt();
        cmd = in.readInt();
        errorCode = in.readInt();
        errorDesc = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<AnswerNotifyInfo> CREATOR = new Creator<AnswerNotifyInfo>() {
        @Override
        public AnswerNotifyInfo createFromParcel(Parcel in) {
            return new AnswerNotifyInfo(in);
        }

        @Override
        public AnswerNotifyInfo[] newArray(int size) {
            return new AnswerNotifyInfo[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. Null strings are allowed because Parcel.writeString records
     * null and readString returns null on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence from here must stay identical to the reads in the Parcel constructor.
        dest.writeString(userId);
        dest.writeInt(callType);
        dest.writeInt(audioType);
        dest.writeInt(audioSessionID);
        dest.writeInt(videoSessionID);
        dest.writeInt(audioPort);
        dest.writeInt(videoPort);
        dest.writeString(transferNum);
        dest.writeInt(audioBit);
        dest.writeInt(sampleRate);
        dest.writeString(rtpServIP);
        dest.writeInt(rtpAPort);
        dest.writeInt(rtpVPort);
        dest.writeInt(callId);
        dest.writeInt(dlgId);
        dest.writeInt(cmd);
        dest.writeInt(errorCode);
        dest.writeString(errorDesc);
    }

}
