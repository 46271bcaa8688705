/*
 * Works like PlayerParam: a constructor writes the connection keys into one JSONObject, the
 * setters add audio-format keys, and toJsonString serialises the current state. A format key whose
 * setter was never called is absent from the JSON rather than 0.
 */
package com.lorreno.common.talk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talk request handed to the talk engine as JSON: a stream address and key, or a logged-in device
 * handle, plus the audio format (sample depth, pack type, encode type).
 */
public class TalkerParam {
    private final JSONObject json = new JSONObject();

    /** Talk over a logged-in device handle. */
    public TalkerParam(String token, long netsdkHandle, String deviceId, String userName, String password,
                       boolean encrypted, int talkChannel, boolean direct) {
        // All eight keys are written even for null strings, which become JSON null.
        put("token", token).put("netsdkHandle", netsdkHandle).put("deviceId", deviceId)
                .put("userName", userName).put("password", password).put("encrypted", encrypted)
                .put("talkChannel", talkChannel).put("direct", direct);
    }

    /** Talk over a stream address. */
    public TalkerParam(String token, String talkUrl, String deviceId, int encryptType, String talkKey) {
        put("token", token).put("talkUrl", talkUrl).put("deviceId", deviceId)
                .put("encryptType", encryptType).put("talkKey", talkKey);
    }

    /**
     * Can be called before or after the other setters; calling it again replaces the earlier
     * value.
     */
    public void setSampleDepth(int sampleDepth) {
        put("sampleDepth", sampleDepth);
    }

    public void setPackType(int packType) {
        put("packType", packType);
    }

    public void setEncodeType(int encodeType) {
        put("encodeType", encodeType);
    }

    public String toJsonString() {
        return json.toString();
    }

    private TalkerParam put(String key, Object value) {
        try {
            // Android's org.json removes a key given a Java null, hence JSONObject.NULL; any
            // JSONException is rethrown unchecked with the key as its message.
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }
}
