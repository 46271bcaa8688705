/*
 * Wraps a single Request, which can be given whole or built from a HEAD and a RequestDATA.
 */
package com.brirador.zao2o.sdk.pay.android;

/**
 * 这是entity封装类
 */
public class RequestHolder {
    private Request Request;

    public RequestHolder(Request request) {
        this.Request = request;
    }

    /**
     * Discards the current Request and stores a new one built from the given head and data.
     */
    public void ResponseHolder(HEAD head, RequestDATA data) {
        this.Request = new com.brirador.zao2o.sdk.pay.android.Request(head, data);
    }

    public Request getRequest() {
        return Request;
    }

    public void setRequest(Request Request) {
        this.Request = Request;
    }
}
