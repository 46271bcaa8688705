// Stand-in for Meizu push's MzPushMessage (com.meizu.cloud.pushsdk.handler): a notification and
// its app-defined content.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {

    private String selfDefineContentString;

    /**
     * Always null here, since nothing sets the field; Meizu push fills it from the message.
     */
    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
