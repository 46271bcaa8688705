/*
 * Holds SIP server connection settings: server address and port, local IP, call number, password,
 * unique key, an access-source value and a heartbeat period. Unlike the other info classes it is a
 * plain object with no Parcelable support, so it is only passed within a process. The heartbeat
 * setter normalises its input.
 */
package com.mm.dahua.sipbaseadaptermodule.info;

public class SipServerInfo {

    private int accesssSource;/*主动认证平台标示*/
    private String sipIP;
    private int sipPort;
    /**
     * Starts non-null, so getLocalIP returns a string rather than null unless setLocalIP(null) is
     * called.
     */
    private String localIP = "";
    private String callNumber;
    private String password;
    private String uniqueKey;
    /**
     * M2M心跳周期
     */
    private int heartBeatDuration = 60;

    public int getAccesssSource() {
        return accesssSource;
    }

    public void setAccesssSource(int accesssSource) {
        this.accesssSource = accesssSource;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getSipIP() {
        return sipIP;
    }

    public void setSipIP(String sipIP) {
        this.sipIP = sipIP;
    }

    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public int getHeartBeatDuration() {
        return heartBeatDuration;
    }

    /**
     * Clamps the input into three bands. Zero or negative becomes 0, values from 1 to 30 are
     * raised to 30, and anything larger is kept. For example, -5 gives 0, 10 gives 30, 30 stays 30
     * and 45 stays 45.
     */
    public void setHeartBeatDuration(int heartBeatDuration) {
        if (heartBeatDuration <= 0) {
            this.heartBeatDuration = 0;
        } else if (heartBeatDuration <= 30) {
            this.heartBeatDuration = 30;
        } else {
            this.heartBeatDuration = heartBeatDuration;
        }
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Prints sipIP, sipPort, localIP, heartBeatDuration, callNumber and accesssSource only. The
     * password and uniqueKey fields are left out of the string.
     */
    @Override
    public String toString() {
        return "sipIP: " + sipIP +
                ", sipPort = " + sipPort +
                ", localIP = " + localIP +
                ", heartBeatDuration = " + heartBeatDuration +
                ", callNumber = " + callNumber +
                ", accesssSource =" +accesssSource;
    }
}
