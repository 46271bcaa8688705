/*
 * Value holder written through setters; startTime alone has a getter, so it is the only field read
 * back through this class. Every field starts at Java's default until set, so an unset time reads
 * as 0 and an unset error description as null.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

/**
 * Record of one intercom call as kept for the call history: who and which device, whether it
 * was dialled or received and answered, its times (seconds since 1970), the media sessions and
 * ports, whether the door was opened, whether a phone call took over, and any error.
 */
public class CommunicateRecordBean {
    private String id;
    private String userId;
    private String strDevName;
    /**
     * Two independent flags; nothing here ties them together, so any of the four combinations can
     * be stored.
     */
    private boolean dial;
    private boolean receive;
    private int ringTime;
    private int startTime;
    private int endTime;
    private boolean phonePreemptive;
    /**
     * audioSession and videoSession, and the ports rtpAPort and rtpVPort, are plain ints, 0 until
     * set.
     */
    private int audioSession;
    private int videoSession;
    private int rtpAPort;
    private int rtpVPort;
    /**
     * errCode and errDesc are set separately, so a record can hold a code without a description or
     * the reverse.
     */
    private int errCode;
    private String errDesc;
    private boolean openDoor;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStrDevName(String strDevName) {
        this.strDevName = strDevName;
    }

    public void setDial(boolean dial) {
        this.dial = dial;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    public void setRingTime(int ringTime) {
        this.ringTime = ringTime;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Seconds since 1970 as an int, stored and read back unchanged.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setPhonePreemptive(boolean phonePreemptive) {
        this.phonePreemptive = phonePreemptive;
    }

    public void setAudioSession(int audioSession) {
        this.audioSession = audioSession;
    }

    public void setVideoSession(int videoSession) {
        this.videoSession = videoSession;
    }

    public void setRtpAPort(int rtpAPort) {
        this.rtpAPort = rtpAPort;
    }

    public void setRtpVPort(int rtpVPort) {
        this.rtpVPort = rtpVPort;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public void setOpenDoor(boolean openDoor) {
        this.openDoor = openDoor;
    }
}
