/*
 * Supplies the sipKey field that the Bye, Cancel, Invite, Reject and Stop request beans inherit.
 */
package com.mm.dahua.sipbaseadaptermodule.bean;

/**
 * 基础的SIP请求参数的Bean,可以根据不同的场景扩展相应的参数
 */
public class BaseVtCallReq {
    private String sipKey;

    public String getSipKey() {
        return sipKey;
    }

    public void setSipKey(String sipKey) {
        this.sipKey = sipKey;
    }
}
