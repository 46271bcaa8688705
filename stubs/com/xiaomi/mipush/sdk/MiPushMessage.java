// Stand-in for Xiaomi push's MiPushMessage (com.xiaomi.mipush.sdk): a message and whom it was
// sent to (topic, alias or user account).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    /**
     * No code here assigns these fields, so every getter returns null, while the SDK's class
     * carries the values of the message the push service delivered and has setters for them.
     */
    private String content;
    private String topic;
    private String alias;
    private String userAccount;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
