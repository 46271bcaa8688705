/*
 * Immutable settings for SipManager, built through the nested Build builder: the application
 * context, the SIP server list, whether the built-in dial and receive screens are used, and three
 * timing values. The private constructor copies each builder field once and the class has no
 * setters, so a built config cannot change. The server list, however, is kept by reference, not
 * copied. build() does no validation; SipManager.setConfig checks the context and the server list.
 */
package com.mm.dahua.sipcomponent;

import android.app.Application;
import android.content.Context;

import com.mm.dahua.sipbaseadaptermodule.info.SipServerInfo;

import java.util.List;

/**
 * sip管理的设置类
 */
public class SipManagerConfig {

    private Context applicationContext;

    /**
     * 服务器信息列表
     */
    private List<SipServerInfo> sipServerInfos;
    /**
     * 是否启用可视对讲来电界面
     */
    private boolean useReceiveUI;

    private boolean useDialUI;

    /**
     * 对方接听等待时间
     */
    private int dialWaitTime;

    /**
     * 本地接听等待时间
     */
    private int receiveWaitTime;

    /**
     * 通话时间
     */
    private int communicationTime;

    /**
     * Copies the builder's fields, so later builder calls do not affect a config that has already
     * been built.
     */
    private SipManagerConfig(Build build) {
        this.sipServerInfos = build.sipServerInfos;
        this.useReceiveUI = build.useReceiveUI;
        this.useDialUI = build.useDialUI;
        this.applicationContext = build.applicationContext;
        this.dialWaitTime = build.dialWaitTime;
        this.receiveWaitTime = build.receiveWaitTime;
        this.communicationTime = build.communicationTime;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public List<SipServerInfo> getSipServerInfos() {
        return sipServerInfos;
    }

    public boolean isUseReceiveUI() {
        return useReceiveUI;
    }

    public boolean isUseDialUI() {
        return useDialUI;
    }

    public int getDialWaitTime() {
        return dialWaitTime;
    }

    public int getReceiveWaitTime() {
        return receiveWaitTime;
    }

    public int getCommunicationTime() {
        return communicationTime;
    }

    /**
     * Builder whose defaults turn both UIs on, set 30 for each wait time and 120 for the call
     * time. Each setter returns the builder so calls can be chained.
     */
    public static class Build {

        private Context applicationContext;

        private List<SipServerInfo> sipServerInfos;

        private boolean useReceiveUI = true;
        private boolean useDialUI = true;

        /**
         * These defaults apply unless overridden, and the setters accept any int, including zero
         * or negative values.
         */
        private int dialWaitTime = 30;
        private int receiveWaitTime = 30;
        private int communicationTime = 120;

        public SipManagerConfig build() {
            return new SipManagerConfig(this);
        }

        /**
         * Throws unless the context is an Application, and null also fails because null is an
         * instance of no type. A builder that never has a context set keeps null, which
         * SipManager.setConfig then rejects.
         */
        public Build setApplicationContext(Context applicationContext) {
            if (!(applicationContext instanceof Application)) {
                throw new IllegalArgumentException("context not application instance");
            }
            this.applicationContext = applicationContext;
            return this;
        }

        public Build setSipServerInfos(List<SipServerInfo> sipServerInfos) {
            this.sipServerInfos = sipServerInfos;
            return this;
        }

        public Build setUseReceiveUI(boolean useReceiveUI) {
            this.useReceiveUI = useReceiveUI;
            return this;
        }

        public Build setUseDialUI(boolean useDialUI) {
            this.useDialUI = useDialUI;
            return this;
        }

        public Build setDialWaitTime(int dialWaitTime) {
            this.dialWaitTime = dialWaitTime;
            return this;
        }

        public Build setReceiveWaitTime(int receiveWaitTime) {
            this.receiveWaitTime = receiveWaitTime;
            return this;
        }

        public Build setCommunicationTime(int communicationTime) {
            this.communicationTime = communicationTime;
            return this;
        }
    }


}
