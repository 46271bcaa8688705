/*
 * Set-only bean: each setter stores one value with nothing checked or derived, and there are no
 * getters. Ints never set stay 0, so leaving out setKeepAliveTime leaves a keep-alive time of 0.
 */
package com.mm.dahua.sipoverseamodule.bean;

/**
 * Registration of this phone with a SIP server, as handed to the SIP stack in JSON: account and
 * password, server address and port, the local address and SIP port, the user agent, and the
 * register expiry and keep-alive times (seconds).
 */
public class SipMobileServerInfo {
    private String account;
    /**
     * Kept in the object exactly as given.
     */
    private String password;
    private String primarySipServer;
    /**
     * Ports are stored as int without a range check, so values outside 0-65535 are accepted here.
     */
    private int serverSipPort;
    private String localIp;
    /**
     * Paired with localIp, the local address the stack binds to.
     */
    private int localSipPort;
    private String userAgent;
    private int expireTime;
    private int keepAliveTime;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrimarySipServer(String primarySipServer) {
        this.primarySipServer = primarySipServer;
    }

    public void setServerSipPort(int serverSipPort) {
        this.serverSipPort = serverSipPort;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setLocalSipPort(int localSipPort) {
        this.localSipPort = localSipPort;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setKeepAliveTime(int keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }
}
