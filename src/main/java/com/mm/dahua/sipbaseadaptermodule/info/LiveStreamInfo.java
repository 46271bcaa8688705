/*
 * Collects everything needed to set up a live media stream with a device: device address and ID,
 * separate receive and send endpoints with distinct audio and video ports, SIP port, several SDP
 * bodies, audio encoding parameters, dialog identifiers, user agent and pai. It is Parcelable.
 * writeToParcel emits 13 strings and 12 ints, and the private Parcel constructor, reachable only
 * through CREATOR, reads them back. The wire order follows those two methods, not the order of the
 * field declarations.
 */
package com.mm.dahua.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveStreamInfo implements Parcelable {

    /**
     * Receive and send sides each have their own IP plus independent audio and video ports. A
     * caller must set all of them, since nothing here derives one side from the other.
     */
    private String deviceIP;
    private String deviceID;
    private String recvStreamIP;
    private String sendStreamIP;
    private int cid;
    private int did;
    private int tid;
    private String userAgent;
    private int sipPort;
    private int recvVideoStreamPort;
    private int recvAudioStreamPort;
    private int sendVideoStreamPort;
    private int sendAudioStreamPort;
    /**
     * SDP bodies are kept as raw strings. Nothing in this class parses or checks them, and any of
     * them may be null.
     */
    private String videoSDPContent;
    private String audioSDPContent;
    private String strContentType;
    private String rspSDPContent;
    private String reqSDPContent;
    private String videoOutSDPContent;
    private String audioOutSDPContent;

    /**
     * 音频编码格式
     */
    private int encodeType;
    /**
     * 音频采样率
     */
    private int sampleRate;
    /**
     * 音频采样位数
     */
    private int sampleDepth;
    /**
     * 音频打包周期
     */
    private int packType;

    private String pai;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getRecvStreamIP() {
        return recvStreamIP;
    }

    public void setRecvStreamIP(String recvStreamIP) {
        this.recvStreamIP = recvStreamIP;
    }

    public int getRecvAudioStreamPort() {
        return recvAudioStreamPort;
    }

    public void setRecvAudioStreamPort(int recvAudioStreamPort) {
        this.recvAudioStreamPort = recvAudioStreamPort;
    }

    public int getRecvVideoStreamPort() {
        return recvVideoStreamPort;
    }

    public void setRecvVideoStreamPort(int recvVideoStreamPort) {
        this.recvVideoStreamPort = recvVideoStreamPort;
    }

    public String getSendStreamIP() {
        return sendStreamIP;
    }

    public void setSendStreamIP(String sendStreamIP) {
        this.sendStreamIP = sendStreamIP;
    }

    public int getSendAudioStreamPort() {
        return sendAudioStreamPort;
    }

    public void setSendAudioStreamPort(int sendAudioStreamPort) {
        this.sendAudioStreamPort = sendAudioStreamPort;
    }

    public int getSendVideoStreamPort() {
        return sendVideoStreamPort;
    }

    public void setSendVideoStreamPort(int sendVideoStreamPort) {
        this.sendVideoStreamPort = sendVideoStreamPort;
    }

    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public String getVideoSDPContent() {
        return videoSDPContent;
    }

    public void setVideoSDPContent(String videoSDPContent) {
        this.videoSDPContent = videoSDPContent;
    }

    public String getAudioSDPContent() {
        return audioSDPContent;
    }

    public void setAudioSDPContent(String audioSDPContent) {
        this.audioSDPContent = audioSDPContent;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleDepth() {
        return sampleDepth;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getStrContentType() {
        return strContentType;
    }

    public void setStrContentType(String strContentType) {
        this.strContentType = strContentType;
    }

    public String getRspSDPContent() {
        return rspSDPContent;
    }

    public void setRspSDPContent(String rspSDPContent) {
        this.rspSDPContent = rspSDPContent;
    }

    public String getReqSDPContent() {
        return reqSDPContent;
    }

    public void setReqSDPContent(String reqSDPContent) {
        this.reqSDPContent = reqSDPContent;
    }

    public String getVideoOutSDPContent() {
        return videoOutSDPContent;
    }

    public void setVideoOutSDPContent(String videoOutSDPContent) {
        this.videoOutSDPContent = videoOutSDPContent;
    }

    public String getAudioOutSDPContent() {
        return audioOutSDPContent;
    }

    public void setAudioOutSDPContent(String audioOutSDPContent) {
        this.audioOutSDPContent = audioOutSDPContent;
    }

    public String getPai() {
        return pai;
    }

    public void setPai(String pai) {
        this.pai = pai;
    }

    /**
     * Returning 0 states that no file descriptors are inside.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 25 fields, but not in declaration order: audio ports precede video ports on both
     * sides, and userAgent, declared fourth among the strings, goes last. If recvAudioStreamPort
     * and recvVideoStreamPort were swapped here but not in the constructor, both are ints, so the
     * receiver would get audio and video ports exchanged with no error. Null strings are written
     * as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceIP);
        dest.writeString(deviceID);
        dest.writeString(recvStreamIP);
        dest.writeInt(recvAudioStreamPort);
        dest.writeInt(recvVideoStreamPort);
        dest.writeString(sendStreamIP);
        dest.writeInt(sendAudioStreamPort);
        dest.writeInt(sendVideoStreamPort);
        dest.writeInt(sipPort);
        dest.writeString(videoSDPContent);
        dest.writeString(audioSDPContent);
        dest.writeInt(encodeType);
        dest.writeInt(sampleRate);
        dest.writeInt(sampleDepth);
        dest.writeInt(packType);
        dest.writeInt(cid);
        dest.writeInt(did);
        dest.writeInt(tid);
        dest.writeString(strContentType);
        dest.writeString(rspSDPContent);
        dest.writeString(reqSDPContent);
        dest.writeString(videoOutSDPContent);
        dest.writeString(audioOutSDPContent);
        dest.writeString(pai);
        dest.writeString(userAgent);
    }

    /**
     * Leaves every string null and every int 0 until setters are called. These defaults are
     * parcelled unchanged.
     */
    public LiveStreamInfo() {
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel. Each read must mirror the matching
     * write in writeToParcel one for one.
     */
    private LiveStreamInfo(Parcel in) {
        deviceIP = in.readString();
        deviceID = in.readString();
        recvStreamIP = in.readString();
        recvAudioStreamPort = in.readInt();
        recvVideoStreamPort = in.readInt();
        sendStreamIP = in.readString();
        sendAudioStreamPort = in.readInt();
        sendVideoStreamPort = in.readInt();
        sipPort = in.readInt();
        videoSDPContent = in.readString();
        audioSDPContent = in.readString();
        encodeType = in.readInt();
        sampleRate = in.readInt();
        sampleDepth = in.readInt();
        packType = in.readInt();
        cid = in.readInt();
        did = in.readInt();
        tid = in.readInt();
        strContentType = in.readString();
        rspSDPContent = in.readString();
        reqSDPContent = in.readString();
        videoOutSDPContent = in.readString();
        audioOutSDPContent = in.readString();
        pai = in.readString();
        userAgent = in.readString();
    }

    /**
     * Android locates this field by the name CREATOR. newArray yields an array of nulls of the
     * given size.
     */
    public static final Creator<LiveStreamInfo> CREATOR = new Creator<LiveStreamInfo>() {
        @Override
        public LiveStreamInfo createFromParcel(Parcel in) {
            return new LiveStreamInfo(in);
        }

        @Override
        public LiveStreamInfo[] newArray(int size) {
            return new LiveStreamInfo[size];
        }
    };
}
