/*
 * Each constructor fills one JSONObject through the chaining put, which never leaves a key out.
 * setContext adds one more key, and toJsonString serialises whatever has been put so far. The two
 * playback constructors first run their real-time counterpart, so their JSON holds both sets of
 * keys.
 */
package com.lorreno.common.play;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play request handed to the player as JSON: stream address and login, key, device and channel,
 * stream type and time range, or the device handle for a direct (netsdk) play, or a cloud record.
 */
public class PlayerParam {
    private final JSONObject json = new JSONObject();

    /** Real-time play from a stream address. */
    public PlayerParam(String token, String playUrl, String userName, String password, int platform,
                       String encryptKey, double playTime, String deviceId, int channelId, int streamType,
                       boolean forceMts) {
        // Every key is written even for a null argument, as JSON null, so the player always gets
        // the full key set of this kind of play.
        put("token", token).put("playUrl", playUrl).put("userName", userName).put("password", password)
                .put("platform", platform).put("encryptKey", encryptKey).put("playTime", playTime)
                .put("deviceId", deviceId).put("channelId", channelId).put("streamType", streamType)
                .put("forceMts", forceMts);
    }

    /** Playback from a stream address, by time range or by file. */
    public PlayerParam(String token, String playUrl, String userName, String password, int platform,
                       String encryptKey, double playTime, boolean cloud, int speed, String deviceId,
                       int channelId, int streamType, boolean forceMts, long startTime, long endTime,
                       String fileId) {
        // Java requires this call to come first; the playback keys, such as cloud, speed,
        // startTime, endTime and fileId, are then added beside token, playUrl and the rest.
        this(token, playUrl, userName, password, platform, encryptKey, playTime, deviceId, channelId,
                streamType, forceMts);
        put("cloud", cloud).put("speed", speed).put("startTime", startTime).put("endTime", endTime)
                .put("fileId", fileId);
    }

    /** Real-time play over a logged-in device handle. */
    public PlayerParam(String token, int channelId, int streamType, long netsdkHandle, String deviceId,
                       String userName, String password) {
        // No playUrl key is written here; the netsdkHandle long identifies the logged-in device
        // instead.
        put("token", token).put("channelId", channelId).put("streamType", streamType)
                .put("netsdkHandle", netsdkHandle).put("deviceId", deviceId).put("userName", userName)
                .put("password", password);
    }

    /** Playback by time (seconds) over a logged-in device handle. */
    public PlayerParam(String token, int channelId, int streamType, long netsdkHandle, String deviceId,
                       String userName, String password, long startTime, long endTime, int offsetTime) {
        this(token, channelId, streamType, netsdkHandle, deviceId, userName, password);
        put("startTime", startTime).put("endTime", endTime).put("offsetTime", offsetTime);
    }

    /** Cloud record play. */
    public PlayerParam(String token, String playUrl, String domain, boolean cloud, String encryptKey,
                       int startTime, int timeout, int offsetTime, int speed, String deviceId, int channelId,
                       String recordId, int recordType) {
        // Unlike the other constructors, this one takes startTime as an int.
        put("token", token).put("playUrl", playUrl).put("domain", domain).put("cloud", cloud)
                .put("encryptKey", encryptKey).put("startTime", startTime).put("timeout", timeout)
                .put("offsetTime", offsetTime).put("speed", speed).put("deviceId", deviceId)
                .put("channelId", channelId).put("recordId", recordId).put("recordType", recordType);
    }

    /** The caller's context string, returned with every player event of this play. */
    public void setContext(String context) {
        // Can be called at any time before toJsonString; a second call replaces the value, because
        // a JSONObject holds one value per key.
        put("context", context);
    }

    /**
     * Reflects the keys at the moment of the call; later puts do not appear in a string already
     * returned.
     */
    public String toJsonString() {
        return json.toString();
    }

    private PlayerParam put(String key, Object value) {
        try {
            // Maps null to JSONObject.NULL because org.json's put removes the key when given a
            // Java null.
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // Android's org.json throws for a NaN or infinite double, for example playTime =
            // Double.NaN; the exception is rethrown unchecked with the key as its message, so the
            // constructors need no throws clause.
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }
}
