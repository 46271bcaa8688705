// Stand-in for the open SDK's native login/P2P manager (com.lorreno.common.login.LoginManager, JNI):
// no P2P server or device can be reached, so every init, connect and lookup fails
// (false, handle 0, port 0, device offline) and no login event is ever raised.
package com.lorreno.common.login;

import com.lorreno.opensdk.LCOpenSDK_Define;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean init(String p2pSvrUrl, int p2pPort, String user, String pwd, boolean unUse) {
        return false;
    }

    public boolean initP2PSeverAfterSDK(String ip, int port, String userName, String passWd, boolean isRouse) {
        return false;
    }

    public boolean initNetSDK() {
        return false;
    }

    public boolean addP2pSvr(String p2pSvrUrl, int port, String user, String pwd, boolean unUse) {
        return false;
    }

    public void unInit() {
    }

    public void setListener(ILoginListener listener) {
    }

    public void setNetSDKLogin(INetsdkLogin netsdkLogin) {
    }

    public void setLogLevel(int level) {
    }

    public void setMaxDeviceNum(int num) {
    }

    public void setSessionInfo(int errorCode, String host, int port, String requestId, String priority) {
    }

    public void setTUTKP2PLogPath(String dir, int maxLogFileSize) {
    }

    public boolean addDevices(String deviceDomain) {
        return false;
    }

    public boolean delDevices(String deviceDomain) {
        return false;
    }

    public void delAllDevices() {
    }

    public boolean disConnectAll() {
        return false;
    }

    public boolean reConnectAll() {
        return false;
    }

    public boolean disConnectByDeviceId(String deviceSn) {
        return false;
    }

    public int getP2PPort(String deviceSn, int channelId) {
        return 0;
    }

    public int getP2PPort(String deviceSn, int channelId, int streamMode) {
        return 0;
    }

    /**
     * Returns 0 at once, whatever waitTime is; no wait takes place and no handle is ever made.
     */
    public long getNetSDKHandler(String deviceDomain, boolean longConnect, int waitTime) {
        return 0;
    }

    public long getNetSDKHandleByOZ(String deviceSn, String userName, String userPwd, String ozSn,
                                    int channel, int waitTime, String extra) {
        return 0;
    }

    public boolean destroyNetSDKHandleByOZ(String deviceDomain) {
        return false;
    }

    public boolean startOzP2P(String ozSn) {
        return false;
    }

    public int initTUTKP2P(int maxSession) {
        return -1;
    }

    public int uninitTUTKP2P() {
        return -1;
    }

    public int getNetSDKHandlerByTUTK(String deviceSn, String userName, String userPwd, int channel,
                                      int channelType, int waitTime, String otherInfo) {
        return 0;
    }

    public int getErrNo(String deviceSn) {
        return -1;
    }

    /**
     * Every device reads as offline, whatever the inputs; the byte and int arrays passed in are
     * left unwritten.
     */
    public int getDevState(String deviceDomain, boolean refreshWebSocket, byte[] loadBalancingSvrInfo, int[] connectSession) {
        return LCOpenSDK_Define.DeviceState.DEVICE_STATE_OFFLINE;
    }

    public String getDevLogInfo(String deviceDomain) {
        return "";
    }

    public void notifyLoginResult(String deviceDomain) {
    }

    public void notifyConnectionChange() {
    }
}
