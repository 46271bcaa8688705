/*
 * Request bean for rejectVtCall that holds a callId and a reject code.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

public class RejectVtCallReq extends BaseVtCallReq {
    /**
     * These values match the SIP status codes Busy Here, Forbidden and Not Acceptable Here.
     */
    public static final int REJECT_TYPE_BUSY_HERE = 486;
    public static final int REJECT_TYPE_FORBIDDEN = 403;
    public static final int REJECT_TYPE_NOT_ACCEPTABLE_HERE = 488;
    /**
     * Stays 486 when setRejectType is never called; the setter accepts any int.
     */
    private int rejectType = REJECT_TYPE_BUSY_HERE;
    private int callId;

    public int getRejectType() {
        return rejectType;
    }

    public void setRejectType(int rejectType) {
        this.rejectType = rejectType;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }
}
