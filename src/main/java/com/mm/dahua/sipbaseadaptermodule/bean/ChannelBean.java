/*
 * Declares setters only, so the channel id and name, both strings, are written here but never read
 * back through this class.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

/**
 * A device channel (video or door lock): its code and name.
 */
public class ChannelBean {
    private String channelId;
    private String channelName;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
