/*
 * Mutable holder pairing a device IP string with a SIP port; the fields are package-private, so
 * same-package code can bypass the accessors.
 */
package com.mm.dahua.sipoverseamodule.bean;

public class RegTransInfo {
    int sipPort;
    String deviceIP;

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }
}
