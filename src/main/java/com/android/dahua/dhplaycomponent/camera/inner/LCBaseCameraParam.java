/*
 * Plain getter and setter holder shared by the LeChange camera parameters. LCRTCameraParam extends
 * it, so these four fields are serialised together with the subclass's own in one JSON object. No
 * setter checks its input: a null token, device id or key, and any channel number, are stored as
 * given.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import java.io.Serializable;

/**
 * What every LeChange cloud camera is played with: the account token, device id and channel, and
 * the key the stream is encrypted with.
 */
public class LCBaseCameraParam implements Serializable {
    private String token;
    private String deviceID;
    private int channelID;
    private String encryptKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
