/*
 * Set-only holder that the app fills through setters. Gson reads the fields by reflection when the
 * enclosing RTPOUDPTalk is serialised, because the class has no getters. Unset int fields are
 * written as 0, while unset String fields stay null and the default Gson drops them from the JSON.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

/**
 * RTP-over-UDP talk of a SIP call: the media server and ports, the local address, the call's ids
 * and the audio format.
 */
public class RtpoudpTalkParam {
    private String serverIp;
    private int port;
    /**
     * The JSON key comes from the field name vPort, not from the setter name setVPort.
     */
    private int vPort;
    private String localIp;
    private String userId;
    private int callId;
    private int dlgId;
    /**
     * Likewise the key is tId; setTId only writes the field.
     */
    private int tId;
    private int callType;
    private int sampleRate;
    private int sampleDepth;
    private int encodeType;
    private int packType;

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setVPort(int vPort) {
        this.vPort = vPort;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public void setDlgId(int dlgId) {
        this.dlgId = dlgId;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }
}
