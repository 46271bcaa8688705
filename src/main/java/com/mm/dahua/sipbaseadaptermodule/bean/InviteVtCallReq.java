/*
 * Carries the parameters for inviteVtCall: a userId, call and audio settings, an RTP server
 * address with two ports, and the identifiers callId, dlgId and tid. Each field is a plain
 * property with no validation, so unset ints stay 0 and unset strings stay null until a setter
 * runs.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

public class InviteVtCallReq extends BaseVtCallReq {
    private String userId;
    /**
     * A plain int, not the CallType enum, so callers must keep any mapping between the two
     * themselves.
     */
    private int callType;
    /**
     * The CallAudioType constants (1 for PCM up to 5 for G729) are int codes of this kind; nothing
     * here limits the value to them.
     */
    private int audioType;
    private int audioBit;
    private int sampleRate;
    private String strRtpServIP;
    private int rtpAPort;
    private int rtpVPort;
    private int callId;
    private int dlgId;
    private int tid;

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

    public String getStrRtpServIP() {
        return strRtpServIP;
    }

    public void setStrRtpServIP(String strRtpServIP) {
        this.strRtpServIP = strRtpServIP;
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

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
