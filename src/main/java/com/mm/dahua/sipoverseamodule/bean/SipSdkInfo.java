/*
 * Mutable bean grouping an index, a unique key, server info and the SipComponent that serves them,
 * with plain getters and setters.
 */
package com.mm.dahua.sipoverseamodule.bean;

import com.mm.sipStack.SipComponent;

public class SipSdkInfo {

    private int index;
    private String uniqueKey;
    private SipMobileServerInfo sipMobileServerInfo;
    /**
     * Only the reference is stored; this bean neither creates nor destroys the component, so its
     * native handle's lifetime stays with whoever sets it.
     */
    private SipComponent sipComponent;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public SipMobileServerInfo getSipMobileServerInfo() {
        return sipMobileServerInfo;
    }

    public void setSipMobileServerInfo(SipMobileServerInfo sipMobileServerInfo) {
        this.sipMobileServerInfo = sipMobileServerInfo;
    }

    public SipComponent getSipComponent() {
        return sipComponent;
    }

    public void setSipComponent(SipComponent sipComponent) {
        this.sipComponent = sipComponent;
    }
}
