/*
 * Holds the identifiers needed to cancel an outgoing call (callee ID, audio and video session IDs,
 * call and dialog IDs) as a Parcelable. Its values cross a Parcel boundary in the order one string
 * then four ints.
 */
package com.mm.dahua.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelVtCallInfo implements Parcelable {

    /** 被叫号/终端/监控点 ID **/
    private String userId;
    /** 音频会话 ID **/
    private int audioSessionId;
    /** 视频会话 ID **/
    private int videoSessionId;
    private int callId;
    private int dlgId;

    /**
     * This is the only constructor, so outside this package and subclasses an instance is obtained
     * through CREATOR, and setters can then change it. Reads must follow the writeToParcel order.
     */
    protected CancelVtCallInfo(Parcel in) {
        userId = in.readString();
        audioSessionId = in.readInt();
        videoSessionId = in.readInt();
        callId = in.readInt();
        dlgId = in.readInt();
    }

    /**
     * Writes userId first and then the four ints. Changing this order without changing the
     * constructor swaps values silently, since the four ints are indistinguishable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(audioSessionId);
        dest.writeInt(videoSessionId);
        dest.writeInt(callId);
        dest.writeInt(dlgId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this factory by its name CREATOR. newArray returns an array of nulls.
     */
    public static final Creator<CancelVtCallInfo> CREATOR = new Creator<CancelVtCallInfo>() {
        @Override
        public CancelVtCallInfo createFromParcel(Parcel in) {
            return new CancelVtCallInfo(in);
        }

        @Override
        public CancelVtCallInfo[] newArray(int size) {
            return new CancelVtCallInfo[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    public int getVideoSessionId() {
        return videoSessionId;
    }

    public void setVideoSessionId(int videoSessionId) {
        this.videoSessionId = videoSessionId;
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
}
