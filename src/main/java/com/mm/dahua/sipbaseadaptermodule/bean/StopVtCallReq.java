/*
 * Request bean for stopVtCall that adds an int callId to the inherited sipKey.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

public class StopVtCallReq extends BaseVtCallReq {
    private int callId;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }
}
