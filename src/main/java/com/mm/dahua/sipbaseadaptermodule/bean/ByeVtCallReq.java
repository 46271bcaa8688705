/*
 * Request bean for byeVtCall that adds an int callId to the inherited sipKey; callId stays 0 if it
 * is never set.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

public class ByeVtCallReq extends BaseVtCallReq {
    private int callId;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }
}
