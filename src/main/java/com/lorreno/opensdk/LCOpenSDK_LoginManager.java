/*
 * Exposes one shared login and connection facade. Most methods log the call, then forward it
 * unchanged to the single Login instance captured at construction. Callers get the object through
 * getInstance, and the static initializer runs Loader.init() before any instance can exist. Three
 * of the init and add methods record the relay flag that isRelay later reports. One addDevices
 * overload skips Login and goes to the common LoginManager. setListener and setNetSDKLogin wrap
 * caller callbacks in adapters before registering them.
 */
package com.lorreno.opensdk;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.listener.LoginListenerAdapter;
import com.lorreno.opensdk.listener.NetsdkLoginAdapt;
import com.lorreno.opensdk.login.Login;
import com.lorreno.opensdk.login.LoginListener;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.utils.Utils;

public class LCOpenSDK_LoginManager {

    public static final String TAG = "LCOpenSDK_LoginManager";
    /**
     * Holds the last relay flag passed to initP2pSvrWithHost, initP2PSeverAfterSDK or addP2pSvr.
     * It stays false until one of them runs. initComponentWithP2pUserName does not update it, so
     * isRelay can differ from the flag given there.
     */
    private boolean mIsRelay;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LCOpenSDK_LoginManager sInstance = null;

    private Login mLogin;

    static {
        // Runs once when the class is first initialized, before getInstance can construct the
        // manager.
        Loader.init();
    }

    private LCOpenSDK_LoginManager(){
        Logger.d(TAG, "new LCOpenSDK_LoginManager");
        // Fetched once, so every later forwarding call uses this same Login reference for the life
        // of this manager.
        mLogin = Login.getInstance();
    }

    public static LCOpenSDK_LoginManager getInstance() {

        // 双重锁定提高性能
        if (sInstance == null) {

            // Locks on Login.class, not on this class, so any other code synchronizing on
            // Login.class shares this lock. The inner null check stops two threads that both
            // passed the outer check from each creating an instance.
            synchronized (Login.class) {

                if(sInstance == null){
                    sInstance = new LCOpenSDK_LoginManager();
                }
            }
        }
        return sInstance;
    }

    public static void clearInstance(){

        // Only drops the reference and does not call unInit. The next getInstance builds a fresh
        // manager, which fetches Login.getInstance() again and starts with the relay flag false.
        sInstance = null;
    }

    public int initComponentWithP2pUserName(String p2pUser, String dssVersion, boolean isRelay) {

        Logger.d(TAG, "initComponentWithP2pUserName user:" + p2pUser + ",isRelay:" + isRelay);

        mLogin.initWithoutSrv(p2pUser, dssVersion, isRelay);

        // Always returns 0, because the outcome of initWithoutSrv is not examined here.
        return 0;
    }

    public int initP2pSvrWithHost(String host, int port, String userName,
            String p2pUserName, boolean isRelay) {

        Logger.d(TAG, "initP2pSvrWithHost host:" + host + ",port:" + port
                + ",user:" + userName + ",isRelay:" + isRelay);

        // The flag is stored before the call, so it is kept even when initLoginMgr reports a
        // failure.
        mIsRelay = isRelay;
        return mLogin.initLoginMgr(host, port, userName, p2pUserName, isRelay);
    }

    public int initReporterSvrWithHost(String stunSvrIp, int stunPort, int heartPackRate, int timeOut) {

        Logger.d(TAG, "initReporterSvrWithHost host:" + stunSvrIp + ",port:"
                + stunPort + ",protocolType:" + heartPackRate + ",timeout:" + timeOut);

        return mLogin.initReporterMgr(stunSvrIp, stunPort, heartPackRate, timeOut);
    }

    public boolean initP2PSeverAfterSDK(String dssIp, int port, String dssVersion,
            String p2pUser, boolean isRelay) {

        Logger.d(TAG, "InitP2PSeverAfterSDK" + dssIp + port + dssVersion
                + isRelay);
        // Same ordering as initP2pSvrWithHost: the flag is recorded whatever the boolean result
        // turns out to be.
        mIsRelay = isRelay;

        return mLogin.initP2PSeverAfterSDK(dssIp, port, dssVersion, p2pUser, isRelay);
    }

    public boolean initNetSDK(){

        Logger.d(TAG, "initNetSDK");
        return mLogin.initNetSDK();
    }

    public int addP2pSvr(String host, int port, String userName, String p2pUserName,
            boolean isRelay) {

        Logger.d(TAG, "addP2pSvr host:" + host + ",port:" + port + ",user:"
                + userName + ",isRelay:" + isRelay);
        mIsRelay = isRelay;

        return mLogin.addP2pSvr(host, port, userName, p2pUserName, isRelay);
    }

    public void unInit() {

        Logger.d(TAG, "unInit");
        mLogin.uninit();
    }

    public void setMaxDeviceNum(int deviceNum) {

        Logger.d(TAG, "setMaxDeviceNum:"+deviceNum);
        mLogin.setMaxDeviceNum(deviceNum);
    }

    public boolean addDevices(String deviceInfos) {

        // When Utils.checkNUll flags the argument, returns false without reaching Login.
        if(Utils.checkNUll(deviceInfos)) {
            Logger.d(TAG, "addDevices error! param is null");
            return false;
        }

        return mLogin.addDevices(deviceInfos);
    }

    public boolean addDevices(String serverConfig, String deviceInfos){

        // This overload never touches mLogin. It checks serverConfig with RunnableRest, and
        // serverConfig itself is not passed on; only deviceInfos reaches LoginManager.
        if (!RunnableRest.checkServerConfig(serverConfig)) {

            Logger.e(TAG, "get serverConfig failed");
            return false;
        }

        LoginManager loginManager = LoginManager.getInstance();

        return loginManager.addDevices(deviceInfos);
    }

    public boolean delDevices(String deviceInfos) {
        Logger.d(TAG, "delDevices");
        return mLogin.delDevices(deviceInfos);
    }

    public void delAllDevices(){

        Logger.d(TAG, "delAllDevices");

        mLogin.delAllDevices();
    }

    public boolean disConnectAll() {
        Logger.d(TAG, "disConnectAll");
        return mLogin.disConnectAll();
    }

    public boolean reConnectAll() {
        Logger.d(TAG, "reConnectAll");
        return mLogin.reConnectAll();
    }

    public long getNetSDKHandler(String deviceId, boolean isUseCache, int timeout) {
        // Logs only the cache flag; deviceId and timeout go to Login without being logged.
        Logger.d(TAG, "getNetSDKHandler, isUseCache："+ isUseCache);
        return mLogin.getNetSDKHandler(deviceId, isUseCache, timeout);
    }

    public void setListener(LCOpenSDK_LoginListener listener) {
        Logger.d(TAG, "setListener");
        // Each call builds a new adapter around the given listener and subscribes it under an
        // empty key.
        LoginListenerAdapter loginListener = new LoginListenerAdapter(listener);
        LoginListener.getInstance().subscribe(loginListener, "");
    }

    public boolean isRelay() {
        // Reports the stored flag only; it does not query Login.
        return mIsRelay;
    }

    public void setClientId(String clientId) {
        Logger.d(TAG, "setClientId"+clientId);
        mLogin.setClientId(clientId);
    }

    public int getP2PPort(String deviceInfoJson, int timeout){

        // The device JSON is deliberately left out of the log, which shows only an empty
        // placeholder.
        Logger.d(TAG, "getP2PPort devJson[], timeout:" + timeout);
        return mLogin.getP2PPort(deviceInfoJson, timeout);
    }

    public int getP2PPort(String deviceId, int port, int timeout){

        Logger.d(TAG, "getP2PPort sn:" + deviceId + ", port:" + port +", timeout:" + timeout);
        return mLogin.getP2PPort(deviceId, port, timeout);
    }

    public int getErrNo(String deviceId){

        Logger.d(TAG, "getErrNo sn:" + deviceId);
        return mLogin.getErrNo(deviceId);
    }

    public int getDevState(String deviceId, byte[] info, int[] state){
        Logger.d(TAG, "getDevState sn:" + deviceId);
        // Fixes isUseCache to false, so this overload never asks for cached state; info and state
        // are handed to Login as given.
        return mLogin.getDevState(deviceId, false, info, state);
    }

    public int getDevState(String deviceId, boolean isUseCache, byte[] info, int[] state){

        Logger.d(TAG, "getDevState sn:" + deviceId + ", isQueryCache:" + isUseCache);
        return mLogin.getDevState(deviceId, isUseCache, info, state);
    }

    public String getDevLogInfo(String sn){

        Logger.d(TAG, "getDevLogInfo sn:" + sn);
        return mLogin.getDevLogInfo(sn);
    }

    public void setNetSDKLogin(LCOpenSDK_NetsdkLogin se) {

        Logger.d(TAG, "setNetSDKLogin");

        // Wraps the caller's callback so Login receives its own adapter type instead of the public
        // interface.
        NetsdkLoginAdapt netsdkLoginAdapt = new NetsdkLoginAdapt(se);
        mLogin.setNetSDKLogin(netsdkLoginAdapt);
    }

    public void notifyLoginResult(String json) {

        Logger.d(TAG, "notifyLoginResult result:"+json);
        mLogin.notifyLoginResult(json);
    }

    public void notifyConnectionChange() {
        Logger.d(TAG, "notifyConnectionChange");
        mLogin.notifyConnectionChange();
    }

    public boolean startOzP2P(String path) {
        Logger.d(TAG, "startOzP2P path:"+path);
        return mLogin.startOzP2P(path);
    }

    public boolean destroyNetSDKHandleByOZ(String deviceId) {
        Logger.d(TAG, "destroyNetSDKHandleByOZ deviceId:"+ deviceId);
        return mLogin.destroyNetSDKHandleByOZ(deviceId);
    }

    public long getNetSDKHandleByOZ(String devSeq, String devId, String user,
                                    String password, int port, int timeout, String clientId) {

        // The password and clientId are passed to Login but left out of this log line.
        Logger.d(TAG, "getNetSDKHandleByOZ devSeq:" + devSeq +",devId:" + devId + ",user:" + user
                + ",port:" + port + ",timeout:" + timeout);

        return mLogin.getNetSDKHandleByOZ(devSeq, devId, user, password, port, timeout, clientId);
    }

    public boolean disConnectByDeviceId(String sn) {

        Logger.d(TAG, "disConnectByDevice deviceId:" + sn);

        return mLogin.disConnectByDeviceId(sn);
    }

    public int initTUTKP2P(int maxConnAllowed) {

        Logger.d(TAG, "initTUTKP2P maxConnectionAllowed:" + maxConnAllowed);

        return mLogin.initTUTKP2P(maxConnAllowed);
    }

    public int uninitTUTKP2P() {
        Logger.d(TAG, "uninitTUTKP2P.");

        return mLogin.uninitTUTKP2P();
    }

    public long getNetSDKHandlerByTUTK(String uid, String userName, String password,
                                       int localPort, int remotePort, int timeout, String extra) {

        // The password and extra string are passed through but omitted from the log.
        Logger.d(TAG, "getNetSDKHandlerByTUTK uid:" + uid + ",username:" + userName
                + ",localPort:" + localPort + ",remotePort:" + remotePort + ",timeout:" + timeout);

        return mLogin.getNetSDKHandlerByTUTK(uid, userName, password, localPort,
                                                remotePort, timeout, extra);
    }

    public void setTUTKP2PLogPath(String logpath, int size) {
        // Path and size are forwarded unchanged to Login.
        Logger.d(TAG, "setTUTKP2PLogPath path:" + logpath + ",maxSize:" + size);

        mLogin.setTUTKP2PLogPath(logpath, size);
    }

}
