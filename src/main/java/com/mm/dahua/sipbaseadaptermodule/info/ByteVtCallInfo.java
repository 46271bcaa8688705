/*
 * Holds the id of the call the far side ended, as a string read and written through one getter and
 * setter.
 */
package com.mm.dahua.sipbaseadaptermodule.info;

/**
 * Notice that the other side hung up: the call it ended.
 */
public class ByteVtCallInfo {
    /** The ended call's id, as text. */
    private String callerId;

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }
}
