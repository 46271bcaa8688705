/*
 * Mutable holder for direct talk settings: audio format values with defaults of 8000 sample rate,
 * 16 sample depth, encode type 14 and pack type 0, plus login handle, optional login extension
 * info, credentials and channel selection. Setters store values as given with no range or null
 * checks. The other fields start as null, false or 0 until set.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param.inner;

import com.android.dahua.dhplaycomponent.common.LoginExtInfo;

public class DirectTalkParam {
    /**
     * 采样率
     */
    private int sampleRate = 8000;
    /**
     * 采样深度
     */

    private int sampleDepth = 16;

    /**
     * 编码类型
     */
    private int encodeType = 14;
    /**
     * 打包类型
     */
    private int packType = 0;

    /**
     * 登录句柄
     */
    private String loginHandle;

    /**
     * 是否指定通道对讲模式
     * <p>
     * true 这样会配套指定的通道ID使用
     */
    private boolean isTalkWithChannel;

    /**
     * 是否自动决定对讲参数
     */
    private boolean isAutoDecideParam;


    /**
     * 对讲具体的通道ID
     * 当isTalkWithChannel == true时使用该参数
     */
    private int channelId;


    /**
     * 登录扩展信息
     */
    private LoginExtInfo loginExtInfo;

    /**
     * Credentials are held as plain Strings with no default, so getUserName and getPwd return null
     * until set.
     */
    private String userName;

    private String pwd;

    public void setLoginHandle(String loginHandle) {
        this.loginHandle = loginHandle;
    }

    public String getLoginHandle() {
        return loginHandle;
    }

    /**
     * channelId keeps its default 0 unless setChannelId is called, so set both together when
     * enabling channel mode.
     */
    public void setTalkWithChannel(boolean talkWithChannel) {
        isTalkWithChannel = talkWithChannel;
    }

    public boolean isTalkWithChannel() {
        return isTalkWithChannel;
    }


    /**
     * Stored flag only; nothing in this class changes the sample settings based on it.
     */
    public void setAutoDecideParam(boolean autoDecideParam) {
        isAutoDecideParam = autoDecideParam;
    }

    public boolean isAutoDecideParam() {
        return isAutoDecideParam;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * Stored by reference, so changes made to the LoginExtInfo object afterwards are visible
     * through getLoginExtInfo.
     */
    public void setLoginExtInfo(LoginExtInfo loginExtInfo){
        this.loginExtInfo = loginExtInfo;
    }

    public LoginExtInfo getLoginExtInfo(){
        return loginExtInfo;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleDepth() {
        return sampleDepth;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
