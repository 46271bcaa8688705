// Stand-in for Getui push's GTTransmitMessage (com.igexin.sdk.message): a pass-through message
// and its payload.
package com.igexin.sdk.message;

/**
 * With no setters and no constructor arguments, every getter, the payload included, returns null.
 */
public class GTTransmitMessage {

    private String appid;
    private String taskId;
    private String messageId;
    private byte[] payload;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
