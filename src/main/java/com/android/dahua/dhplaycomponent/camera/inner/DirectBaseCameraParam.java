package com.android.dahua.dhplaycomponent.camera.inner;

import com.android.dahua.dhplaycomponent.common.LoginExtInfo;

import java.io.Serializable;

/**
 * 登录接入部分所需参数的基类，包含共有信息
 */
public class DirectBaseCameraParam implements Serializable {
    /**
     * 当前预览/回放 通道号
     */
    private int channelId;
    /**
     * 码流类型
     */
    private int streamType;
    /**
     * 当前预览/回放设备的登录句柄
     */
    private String loginHandle;
    /**
     * 存放流加密信息
     */
    private String psk;
    /**
     * 是否是加密流
     */
    private boolean isEncrypt;
    /**
     * 登录附加信息
     */
    private LoginExtInfo loginExtInfo;
    /**
     * 请求者标识
     */
    private String requestId;
    /**
     * 用户登录账号
     */
    private String userName;
    /**
     * 用户登录密码
     */
    private String pwd;
    /**
     * 设置通道参数
     *
     * @param channelId 通道id
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * 获取通道id
     */
    public int getChannelId() {
        return channelId;
    }

    /**
     * 设置码流类型
     *
     * @param streamType 码流类型
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * 获取码流类型
     */
    public int getStreamType() {
        return streamType;
    }

    /**
     * 设置登录句柄
     *
     * @param loginHandle 登录句柄
     */
    public void setLoginHandle(String loginHandle) {
        this.loginHandle = loginHandle;
    }

    /**
     * 获取登录句柄
     */
    public String getLoginHandle() {
        return loginHandle;
    }

    /**
     * 设置码流是否加密
     *
     * @param isEncrypt 码流是否加密
     */
    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    /**
     * 判断码流是否加密
     */
    public boolean isEncrypt() {
        return isEncrypt;
    }

    /**
     * 设置安全码
     *
     * @param psk 安全码
     */
    public void setPsk(String psk) {
        this.psk = psk;
    }

    /**
     * 获取安全码
     */
    public String getPsk() {
        return psk;
    }

    /**
     * 设置登录参数
     *
     * @param loginExtInfo 登录参数
     */
    public void setLoginExtInfo(LoginExtInfo loginExtInfo) {
        this.loginExtInfo = loginExtInfo;
    }

    /**
     * 获取登录参数
     */
    public LoginExtInfo getLoginExtInfo() {
        return loginExtInfo;
    }



    /**
     * 获取请求id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * 设置请求id
     *
     * @param requestId 请求id
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置用户名
     *
     * @param userName 用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 获取密码
     */
    public String getPwd() {
        return pwd;
    }

    /**
     * 设置密码
     *
     * @param pwd 用户登录密码
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }


}
