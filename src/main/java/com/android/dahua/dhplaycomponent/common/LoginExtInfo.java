package com.android.dahua.dhplaycomponent.common;

/**
 * 登录参数
 */
public class LoginExtInfo {

    /**
     * 设备序列号或者云接入token
     */
    private String deviceSN;
    /**
     * 设备ip
     */
    private String IP;
    /**
     * 端口号
     */
    private int port;
    /**
     * 设备类型
     */
    private int deviceType;
    /**
     * 是否使用TCP穿透
     */
    private boolean isTcpRelay;
    /**
     * 登录类型
     */
    private int loginType;
    /**
     * 用户标识
     */
    private OpenUserInfo openUserInfo;

    /**
     * 设置设备序列号
     *
     * @param deviceSN 设备序列号/云接入token
     */
    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    /**
     * 获取设备序列号
     */
    public String getDeviceSN() {
        return deviceSN;
    }

    /**
     * 设置端口号
     * @param port 端口
     */
    public void setPort(int port) {
        // Port is stored as given, with no range check.
        this.port = port;
    }

    /**
     * 返回端口号
     */
    public int getPort() {
        return port;
    }

    /**
     * 设置设备类型
     * @param deviceType 设备类型
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 返回设备类型
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * 设置设备ip
     * @param IP 设备ip
     */
    public void setIP(String IP) {
        this.IP = IP;
    }

    /**
     * 返回ip
     */
    public String getIP() {
        return IP;
    }

    /**
     * 设置是否是TCP穿透
     * @param isTcpRelay 是否是TCP穿透
     */
    public void setIsTcpRelay(boolean isTcpRelay) {
        // setIsTcpRelay and setTcpRelay both write the same field, and either may be used.
        this.isTcpRelay = isTcpRelay;
    }

    /**
     * 是否TCP穿透
     */
    public boolean isTcpRelay() {
        return isTcpRelay;
    }

    /**
     * 设置登录类型
     * @param loginType 登录类型
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * 返回登录类型
     */
    public int getLoginType() {
        return loginType;
    }

    /**
     * 获取用户标识
     */
    public OpenUserInfo getOpenUserInfo() {
        return openUserInfo;
    }

    /**
     * 设置用户标识
     *
     * @param openUserInfo 用户标识
     */
    public void setOpenUserInfo(OpenUserInfo openUserInfo) {
        this.openUserInfo = openUserInfo;
    }

    /**
     * 设置是否是TCP穿透
     *
     * @param isTcpRelay 是否是TCP穿透
     */
    public void setTcpRelay(boolean isTcpRelay) {
        this.isTcpRelay = isTcpRelay;
    }


}
