// Stand-in for Getui push's GTNotificationMessage (com.igexin.sdk.message): a shown notification.
package com.igexin.sdk.message;

/**
 * Nothing assigns these fields, so every getter returns null.
 */
public class GTNotificationMessage {

    private String taskId;
    private String messageId;
    private String title;
    private String content;

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
