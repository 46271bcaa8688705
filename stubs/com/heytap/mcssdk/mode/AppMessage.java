// Stand-in for OPPO/HeyTap push's AppMessage (com.heytap.mcssdk.mode): a pass-through message.
package com.heytap.mcssdk.mode;

public class AppMessage {

    private String content;

    public String getContent() {
        return content;
    }
}
