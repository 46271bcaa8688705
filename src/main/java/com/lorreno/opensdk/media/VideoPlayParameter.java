/*
 * Plain value holder: each setter stores its argument without checks and the getters hand it back.
 * Fields start at Java defaults (0, null or false), so a parameter built for one play type leaves
 * the other types' fields at those defaults.
 */
package com.lorreno.opensdk.media;

/**
 * What a play window was last asked to play, kept so a failed play can be asked again: play type
 * (1 real time, 2 playback by file, 3 playback by time), device and channel, times in
 * milliseconds, or the whole request as JSON. Setters return this so calls can be chained.
 */
public class VideoPlayParameter {
    /**
     * 0 until set, which matches none of the three play types.
     */
    private int playType;
    private String token;
    private String deviceID;
    private String encryptKey;
    private int channelID;
    private int bateMode;
    private String fileId;
    /**
     * Long milliseconds, while offsetTime below is an int with no unit fixed here.
     */
    private long startTime;
    private long endTime;
    private int offsetTime;
    private int platForm;
    /**
     * Stored as given; nothing here parses or checks the JSON, and it sits beside the separate
     * fields rather than replacing them.
     */
    private String jsonString;
    private boolean ahReplay;
    private boolean isP2pUrl;
    private boolean throwP2PAuthErr;

    public int getPlayType() {
        return playType;
    }

    /**
     * No range check: any int is kept, including values outside 1 to 3.
     */
    public VideoPlayParameter setPlayType(int playType) {
        this.playType = playType;
        return this;
    }

    public String getToken() {
        return token;
    }

    public VideoPlayParameter setToken(String token) {
        this.token = token;
        return this;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public VideoPlayParameter setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public VideoPlayParameter setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public int getChannelID() {
        return channelID;
    }

    public VideoPlayParameter setChannelID(int channelID) {
        this.channelID = channelID;
        return this;
    }

    public int getBateMode() {
        return bateMode;
    }

    public VideoPlayParameter setBateMode(int bateMode) {
        this.bateMode = bateMode;
        return this;
    }

    public String getFileId() {
        return fileId;
    }

    public VideoPlayParameter setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public VideoPlayParameter setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public VideoPlayParameter setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    public VideoPlayParameter setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
        return this;
    }

    public int getPlatForm() {
        return platForm;
    }

    public VideoPlayParameter setPlatForm(int platForm) {
        this.platForm = platForm;
        return this;
    }

    public String getJsonString() {
        return jsonString;
    }

    public VideoPlayParameter setJsonString(String jsonString) {
        this.jsonString = jsonString;
        return this;
    }

    public boolean isAhReplay() {
        return ahReplay;
    }

    /**
     * Unlike the other setters, the three boolean setters return void, so they cannot sit inside a
     * chain and need their own statements.
     */
    public void setAhReplay(boolean ahReplay) {
        this.ahReplay = ahReplay;
    }

    /**
     * Named getIsP2pUrl rather than isP2pUrl; its field stays false until setIsP2pUrl runs.
     */
    public boolean getIsP2pUrl() {
        return isP2pUrl;
    }

    public void setIsP2pUrl(boolean isP2pUrl) {
        this.isP2pUrl = isP2pUrl;
    }

    public boolean isThrowP2PAuthErr() {
        return throwP2PAuthErr;
    }

    public void setThrowP2PAuthErr(boolean throwP2PAuthErr) {
        this.throwP2PAuthErr = throwP2PAuthErr;
    }
}
