// Stand-in for OPPO/HeyTap push's SptDataMessage (com.heytap.mcssdk.mode): a high-priority
// message.
package com.heytap.mcssdk.mode;

public class SptDataMessage {

    private String content;

    public String getContent() {
        return content;
    }
}
