/*
 * Carries the callee ID and the call, dialog and transaction IDs of a ringing notification as a
 * Parcelable. These are written as one string followed by three ints and read back in the same
 * order.
 */
package com.mm.dahua.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class RingNotifyInfo implements Parcelable {

    private String userId;
    private int callId;
    private int dlgId;
    private int tid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * Leaves userId null and the IDs 0 until setters run.
     */
    public RingNotifyInfo() {
    }

    /**
     * Reads userId and then the three ints, matching writeToParcel. Swapping two int reads would
     * exchange those IDs with no error.
     */
    protected RingNotifyInfo(Parcel in) {
        userId = in.readString();
        callId = in.readInt();
        dlgId = in.readInt();
        tid = in.readInt();
    }

    public static final Creator<RingNotifyInfo> CREATOR = new Creator<RingNotifyInfo>() {
        @Override
        public RingNotifyInfo createFromParcel(Parcel in) {
            return new RingNotifyInfo(in);
        }

        @Override
        public RingNotifyInfo[] newArray(int size) {
            return new RingNotifyInfo[size];
        }
    };

    /**
     * 0 means no file descriptors are contained.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * The second parameter holds the write flags and is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeInt(callId);
        parcel.writeInt(dlgId);
        parcel.writeInt(tid);
    }

}
