/*
 * Set-only holder for a community-cloud live view: the app fills it through setters, and Gson
 * reads the fields by reflection since there are no getters. With Gson's default naming each JSON
 * key is exactly the field name, underscores included, so renaming a field changes what is sent.
 * Unset Strings stay null and the default Gson drops them; unset ints are written as 0.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import java.io.Serializable;

/**
 * Live view through the community management cloud: the cloud server and token, the client, the
 * channel and the stream wanted.
 */
public class CommunityCloudRTCameraParam implements Serializable {
    private String channelId;
    private int clientId;
    private int clientType;
    private String communityCode;
    private int connType;
    private int deviceType;
    private String dpRestToken;
    /**
     * Both flags are typed int, and their setters store any value without checking it.
     */
    private int isP2P;
    private int isUseHttps;
    /**
     * The keys server_ip and server_port keep their underscores in the JSON, unlike the camel-case
     * fields.
     */
    private String server_ip;
    private int server_port;
    private int streamType;
    private int timeOffset;
    private String userAgent;
    private String version;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDpRestToken(String dpRestToken) {
        this.dpRestToken = dpRestToken;
    }

    public void setIsP2P(int isP2P) {
        this.isP2P = isP2P;
    }

    public void setIsUseHttps(int isUseHttps) {
        this.isUseHttps = isUseHttps;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public void setServer_port(int server_port) {
        this.server_port = server_port;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
