// Stand-in for vivo push's UPSNotificationMessage (com.vivo.push.model): a notification, its id
// and the content to open when it is clicked.
package com.vivo.push.model;

public class UPSNotificationMessage {

    private long msgId;
    private String skipContent;

    /**
     * Nothing sets the fields, so the getters give only 0 and null; vivo push fills them from the
     * notification.
     */
    public long getMsgId() {
        return msgId;
    }

    public String getSkipContent() {
        return skipContent;
    }
}
