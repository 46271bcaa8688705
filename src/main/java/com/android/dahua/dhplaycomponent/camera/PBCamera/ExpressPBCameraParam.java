/*
 * Serializable bag of playback settings: server address and port, camera ID, REST token, stream
 * type, encryption and TLS switches, time range, playback mode flags and a list of DPS record
 * files. Each setter stores its argument unchanged and each getter returns it, with no validation.
 * Fields start at 0, false or null.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.DPSRecordFile;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization also writes the record file list, so its elements must be serializable for
 * writeObject to succeed.
 */
public class ExpressPBCameraParam implements Serializable {
    private int streamType;
    private String cameraID;
    private String dpRestToken;
    private String server_ip;
    private int server_port;
    private boolean isEncrypt;
    private String psk;
    private boolean isUseTls;

    /**
     * 是否使用https
     */
    private int isUseHttps;

    private String location;

    private int beginTime;
    private int endTime;

    private boolean isPlayBackByTime;

    private List<DPSRecordFile> recordFileList;

    private int needBeginTime;

    private boolean isBack;
    /**
     * 范围参数
     */
    private int rangeEnable;

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public String getCameraID() {
        return cameraID;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setDpRestToken(String dpRestToken) {
        this.dpRestToken = dpRestToken;
    }

    public String getDpRestToken() {
        return dpRestToken;
    }

    /**
     * Accessor names differ from the field names: setServerIP and getServerIP use server_ip, and
     * setServerPort and getServerPort use server_port.
     */
    public void setServerIP(String serverIP) {
        this.server_ip = serverIP;
    }

    public String getServerIP() {
        return server_ip;
    }

    public void setServerPort(int port) {
        this.server_port = port;
    }

    public int getServerPort() {
        return server_port;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public boolean isEncrypt() {
        return this.isEncrypt;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public String getPsk() {
        return psk;
    }

    public void setLocation(String str) {
        this.location = str;
    }

    public String getLocation() {
        return location;
    }

    public void setPlayBackByTime(boolean isPlayBackByTime) {
        this.isPlayBackByTime = isPlayBackByTime;
    }

    public boolean isPlayBackByTime() {
        return this.isPlayBackByTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setNeedBeginTime(int needBeginTime) {
        this.needBeginTime = needBeginTime;
    }

    /**
     * Despite the is prefix, this returns the int stored by setNeedBeginTime, not a boolean.
     */
    public int isNeedBeginTime() {
        return needBeginTime;
    }

    /**
     * setBackPlay and isBackPlay read and write the isBack field.
     */
    public void setBackPlay(boolean isBack) {
        this.isBack = isBack;
    }

    public boolean isBackPlay() {
        return this.isBack;
    }

    public void setUseHttps(int isUseHttps) {
        this.isUseHttps = isUseHttps;
    }

    /**
     * Returns an int flag, not a boolean, matching setUseHttps.
     */
    public int isUseHttps() {
        return isUseHttps;
    }

    public List<DPSRecordFile> getDPSRecordFiles() {
        return recordFileList;
    }

    /**
     * Stores the caller's list itself without copying, so later edits to that list show through
     * getDPSRecordFiles; null is accepted.
     */
    public void setDPSRecordFiles(List<DPSRecordFile> files) {
        recordFileList = files;
    }

    public boolean isUseTls() {
        return isUseTls;
    }

    public void setUseTls(boolean isUseTls) {
        this.isUseTls = isUseTls;
    }

    public int getRangeEnable() {
        return rangeEnable;
    }

    /**
     * rangeEnable is an int with default 0, kept as given.
     */
    public void setRangeEnable(int rangeEnable) {
        this.rangeEnable = rangeEnable;
    }


}
