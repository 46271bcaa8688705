/*
 * Adds the number to dial and a map of extra SIP headers to the fields inherited from
 * BaseVtCallReq. The map is stored and returned as the same reference, and it stays null until
 * setHeaders is called.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

import java.util.Map;

/**
 * Request to call a number, with extra SIP headers to send along (e.g. the group id).
 */
public class StartVtCallReq extends BaseVtCallReq {
    private String callNumber;
    private Map<String, String> headers;

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
