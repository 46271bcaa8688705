/*
 * Wraps the shared login and report managers behind one process-wide instance, so callers can set
 * up P2P login and stream reporting, manage devices, and obtain ports or handles. Setup either
 * takes server addresses directly through init, or fetches them on a background thread through the
 * REST-configured business object in initWithoutSrv and initReporterMgr(). Two flags record which
 * manager is ready: most login calls bail out with -1, 0, false or no action until isInitLoginMgr
 * is set, and report calls do nothing until isInitReportMgr is set. uninit tears down both
 * managers, the business object and the listener singleton.
 */
package com.lorreno.opensdk.login;

import android.text.TextUtils;

import com.lorreno.common.business.BusinessManager;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.INetsdkLogin;
import com.lorreno.common.login.LoginManager;
import com.lorreno.common.login.ReportManager;
import com.lorreno.opensdk.LCOpenSDK_RestApiParameter;
import com.lorreno.opensdk.api.RestApiConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login {

    /**
     * Volatile so that, with the double-checked locking in getInstance, another thread never sees
     * a reference to a half-built instance.
     */
    private static volatile Login sInstance = null;

    private static final String TAG = "LCOpenSDK Login";

    private LoginManager mLoginMgr;
    private ReportManager mReporterMgr;

    /**
     * Set by initLoginMgr, initP2PSeverAfterSDK and initNetSDK; the device, port and handle
     * methods check it before touching the login manager.
     */
    private boolean isInitLoginMgr = false;
    /**
     * Volatile because the background threads started by initWithoutSrv and initReporterMgr()
     * write it while caller threads read it.
     */
    private volatile boolean isInitReportMgr = false;

    private BusinessManager mBusiness;

    /**
     * Takes the two manager singletons and builds a private BusinessManager, which the background
     * setup paths use to read server configuration.
     */
    private Login() {

        mLoginMgr = LoginManager.getInstance();
        mReporterMgr = ReportManager.getInstance();
        mBusiness = new BusinessManager();
        mBusiness.createBusiness("");
    }

    /**
     * The lock is taken only while the instance is still null, and the second null check stops two
     * racing threads from each building one.
     */
    public static Login getInstance() {
        if (sInstance == null) {
            synchronized (Login.class) {
                if (sInstance == null) {
                    sInstance = new Login();
                }
            }
        }
        return sInstance;
    }

    /**
     * The login init result is not checked, so reporter setup runs even if login setup failed; the
     * reporter uses protocol type 0 and a 3000 timeout and is skipped when the report host is
     * empty or its port is not positive.
     */
    public void init(String p2pSvrUrl, int p2pPort, String reportSvrHost, int reportSvrPort, String user, String pwd, boolean unUse) {
        initLoginMgr(p2pSvrUrl, p2pPort, user, pwd, unUse);
        initReporterMgr(reportSvrHost, reportSvrPort, 0, 3000);
    }

    /**
     * Returns at once; a new thread loads the REST config, asks for server config type 0, and then
     * calls init with the returned P2P and report addresses.
     */
    public void initWithoutSrv(final String user, final String pwd, final boolean unUse) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //调用restapi接口获取配置值
                RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
                mBusiness.initRestApi(config);
                ServerInfo info = mBusiness.getServerConfig(0, "");
                if (info == null || !info.code.equals("OK")) {
                    Logger.d(TAG, "GetServerConfig failed");
                    // Fall back to initializing without server addresses
                    init("", 0, "", 0, user, pwd, unUse);
                } else {
                    init(info.p2pHost, info.p2pPort,
                            info.pssHost, info.pssPort,
                            user, pwd, unUse);
                }
            }
        }).start();
    }

    /**
     * Stored statically in ReportService and sent with every later pull-stream report from any
     * ReportService instance.
     */
    public void setClientId(String clientID) {
        ReportService.setClientId(clientID);
    }

    /**
     * @return 0:success -1:fail
     */

    public int initLoginMgr(String p2pSvrUrl, int p2pPort, String user, String pwd, boolean unUse) {
        // The shared listener is installed and the ready flag set only after the manager accepts
        // the settings; on failure the flag keeps its previous value.
        Logger.d(TAG, "init loginMgr");
        if (!mLoginMgr.init(p2pSvrUrl, p2pPort, user, pwd, unUse)) {
            Logger.d(TAG, "init loginMgr failed");
            return -1;
        }
        mLoginMgr.setListener(LoginListener.getInstance());
        isInitLoginMgr = true;
        return 0;
    }

    public int addP2pSvr(String p2pSvrUrl, int port, String user, String pwd, boolean unUse) {
        Logger.d(TAG, "init loginMgr");
        // Adding a server needs a prior successful login setup; otherwise -1 comes back without
        // contacting the manager.
        if (!isInitLoginMgr) {
            return -1;
        }
        if (!mLoginMgr.addP2pSvr(p2pSvrUrl, port, user, pwd, unUse)) {
            Logger.d(TAG, "addP2pSvr loginMgr failed");
            return -1;
        }
        return 0;
    }

    public int initReporterMgr(String host, int port, int protoType, int timeOut) {
        Logger.d(TAG, "init ReporterMgr");
        // An empty host or a port of 0 or below is refused with -1, leaving any running reporter
        // untouched.
        if (TextUtils.isEmpty(host) || port <= 0) {
            Logger.e(TAG, "init ReporterMgr failed, param illegal");
            return -1;
        }
        // A reporter already running is shut down first, so calling this again replaces the setup
        // instead of stacking a second one.
        if (isInitReportMgr) {
            mReporterMgr.unInit();
        }
        // The cast to char keeps only the low 16 bits of the port: 8080 passes unchanged, while
        // 70000 would become 4464.
        mReporterMgr.init(host, (char) port, protoType, timeOut);
        isInitReportMgr = true;
        return 0;
    }

    /**
     * Asynchronous: returns at once, and a new thread fetches server config type 2 and starts the
     * reporter from its report host and port.
     */
    public void initReporterMgr() {
        Logger.d(TAG, "initReporterMgr");
        new Thread(new Runnable() {
            @Override
            public void run() {
                //调用restapi接口获取配置值
                RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
                mBusiness.initRestApi(config);
                ServerInfo info = mBusiness.getServerConfig(2, "");
                // Setup is skipped when the lookup fails, no report host comes back, or a reporter
                // was started meanwhile by another path.
                if (info == null || !info.code.equals("OK") || info.pssHost.isEmpty() || isInitReportMgr) {
                    Logger.e(TAG, "initReporterMgr failed");
                } else {
                    Logger.d(TAG, "Login initReporterMgr" + info.pssHost + info.pssPort);
                    // Uses pssHost and pssPort, with protocol type 1 instead of the 0 used by
                    // init.
                    mReporterMgr.init(info.pssHost, (char) info.pssPort, 1, 3000);
                    isInitReportMgr = true;
                }
            }
        }).start();
    }

    /**
     * Same success path as initLoginMgr: installs the shared listener and marks the login manager
     * ready.
     */
    public boolean initP2PSeverAfterSDK(String ip, int port, String userName, String passWd,
                        boolean isRouse) {
        Logger.d(TAG, "initP2PSeverAfterSDK.");
        if (!mLoginMgr.initP2PSeverAfterSDK(ip, port, userName, passWd, isRouse)) {
            Logger.d(TAG, "initP2PSeverAfterSDK failed");
            return false;
        }
        mLoginMgr.setListener(LoginListener.getInstance());
        isInitLoginMgr = true;
        return true;
    }

    /**
     * Marks the login manager ready on success but, unlike the other two login setups, does not
     * install LoginListener.
     */
    public boolean initNetSDK() {

        if (!mLoginMgr.initNetSDK()) {
            Logger.e(TAG, "initNetSDK failed.");
            return false;
        }
        isInitLoginMgr = true;
        return true;
    }

    /**
     * Shuts down the login manager, then the reporter, then the REST layer, destroys the business
     * object and clears the listener singleton; the ready flags are left as they are.
     */
    public void uninit() {
        uninitLoginMgr();
        uninitReporterMgr();
        mBusiness.uninitRestApi();
        mBusiness.destroyObject();
        LoginListener.clearInstance();
    }

    private void uninitLoginMgr() {
        mLoginMgr.unInit();
    }

    private void uninitReporterMgr() {
        mReporterMgr.unInit();
    }

    /**
     * When the reporter is not ready this starts the asynchronous initReporterMgr() and returns -1
     * at once, so early calls get -1 until the background setup completes.
     */
    public int getStreamMode(String strDevSN, int nChn, int nStream) {
        if (!isInitReportMgr) {
            initReporterMgr();
            return -1;
        }
        Integer mode = new Integer(-1);
        ReportManager.getInstance().getStreamMode(strDevSN, nChn, nStream, mode);
        Logger.d(TAG, "getStreamMode" + mode);
        return mode;
    }

    public void setMaxDeviceNum(int num) {
        if (!isInitLoginMgr) {
            return;
        }
        mLoginMgr.setMaxDeviceNum(num);
    }

    /**
     * The login manager's result is returned; the device SNs are also handed to the reporter when
     * it is ready, and that call's outcome is ignored.
     */
    public boolean addDevices(String DevDomain) {
        if (!isInitLoginMgr) {
            return false;
        }
        boolean ret = mLoginMgr.addDevices(DevDomain);
        if (isInitReportMgr) {
            String strJson = createReporterDeviceJson(DevDomain);
            mReporterMgr.addDeviceInfo(strJson);
        }
        return ret;
    }

    public boolean delDevices(String DevDomain) {
        if (!isInitLoginMgr) {
            return false;
        }
        return mLoginMgr.delDevices(DevDomain);
    }

    public void delAllDevices() {
        if (!isInitLoginMgr) {
            return;
        }
        mLoginMgr.delAllDevices();
    }

    public boolean disConnectAll() {
        if (!isInitLoginMgr) {
            return false;
        }
        return mLoginMgr.disConnectAll();
    }

    public boolean reConnectAll() {
        if (!isInitLoginMgr) {
            return false;
        }
        return mLoginMgr.reConnectAll();
    }

    /**
     * All three getP2PPort overloads return 0 when the login manager is not ready.
     */
    public int getP2PPort(String deviceSn, int channelID) {
        if (!isInitLoginMgr) {
            return 0;
        }
        return mLoginMgr.getP2PPort(deviceSn, channelID);
    }

    public int getP2PPort(String deviceSn, int channelID, int nStreamMode) {
        if (!isInitLoginMgr) {
            return 0;
        }
        Logger.d(TAG, "getP2pPort" + deviceSn);
        return mLoginMgr.getP2PPort(deviceSn, channelID, nStreamMode);
    }

    /**
     * Wraps the SN into device-info JSON with Type 1, port 0 and empty credentials before asking
     * for the port; the two LOG_PLAY_STEP lines bracket the call with timestamps so its duration
     * can be read from the log.
     */
    public int getP2PPort(String deviceSn, int channelID, long runStep) {
        if (!isInitLoginMgr) {
            return 0;
        }
        Logger.d(TAG, "LOG_PLAY_STEP" + runStep + "_P2P_GetUrlBegin_" + System.currentTimeMillis());
        StringBuilder devInfoBuilder = new StringBuilder();
        devInfoBuilder.append("{\"Sn\":\"" + deviceSn + "\",");
        devInfoBuilder.append("\"Type\":1,");
        devInfoBuilder.append("\"Port\":0,");
        devInfoBuilder.append("\"User\":\"\",");
        devInfoBuilder.append("\"Pwd\":\"\"}");
        Logger.d(TAG, "getP2pPort" + devInfoBuilder.toString());
        int ret = mLoginMgr.getP2PPort(devInfoBuilder.toString(), channelID);
        Logger.d(TAG, "LOG_PLAY_STEP" + runStep + "_P2P_GetUrlEnd_" + System.currentTimeMillis());
        return ret;
    }

    public long getNetSDKHandler(String DevDomain, boolean bLongConnect, int nWaitTime) {
        if (!isInitLoginMgr) {
            Logger.e(TAG, "loginMgr not init yet!");
            return 0;
        }
        Logger.d(TAG, "getNetSDKHandler");
        return mLoginMgr.getNetSDKHandler(DevDomain, bLongConnect, nWaitTime);
    }

    /**
     * Same pattern as the runStep getP2PPort overload but with Type 0 and the given credentials;
     * JSONObject.quote escapes and wraps the user name and password, so a quote inside a password
     * cannot break the JSON.
     */
    public long getNetSDKHandler(String deviceSn, String userName, String userPwd, int channelID, long runStep) {
        if (!isInitLoginMgr) {
            Logger.d(TAG, "loginMgr has not been initialized yet.");
            return 0;
        }
        Logger.d(TAG, "LOG_PLAY_STEP" + runStep + "_NETSDK_GetUrlBegin_" + System.currentTimeMillis());
        StringBuilder devInfoBuilder = new StringBuilder();
        devInfoBuilder.append("{\"Sn\":\"" + deviceSn + "\",");
        devInfoBuilder.append("\"Type\":0,");
        devInfoBuilder.append("\"Port\":0,");
        devInfoBuilder.append("\"User\":" + JSONObject.quote(userName) + ",");
        devInfoBuilder.append("\"Pwd\":" + JSONObject.quote(userPwd) + "}");
        Logger.d(TAG, "getNetSDKHandler" + deviceSn);
        long ret = mLoginMgr.getNetSDKHandler(devInfoBuilder.toString(), false, channelID);
        Logger.d(TAG, "LOG_PLAY_STEP" + runStep + "_NETSDK_GetUrlEnd_" + System.currentTimeMillis());
        return ret;
    }

    /**
     * Returns false without reporting when the reporter is not ready; ReportService calls this
     * every ten seconds while a stream is being reported.
     */
    public boolean reportPullStream(String clientId, final String deviceSn, final int channelID, final int streamType,
                                    final Integer nStreamProto) {
        if (!isInitReportMgr) {
            return false;
        }
        Logger.d(TAG, "reportPullStream" + clientId + deviceSn + channelID + streamType + nStreamProto);
        return mReporterMgr.reportPullStream(clientId, deviceSn, channelID, streamType, nStreamProto);
    }

    public boolean reportStopPullStream(String clientId, String deviceSn, int channelID, int streamType) {
        if (!isInitReportMgr) {
            return false;
        }
        Logger.d(TAG, "reportStopPullStream");
        return mReporterMgr.reportStopPullStream(clientId, deviceSn, channelID, streamType);
    }

    /**
     * Turns the device list into a JSON array of SN strings for the reporter:
     * [{"Sn":"A"},{"Sn":"B"}] becomes ["A","B"].
     */
    private String createReporterDeviceJson(String deviceDomain) {
        if (deviceDomain == null) {
            Logger.d(TAG, "create ReporterDeviceJson error ");
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        try {
            JSONArray array = new JSONArray(deviceDomain);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String sn = obj.optString("Sn");
                builder.append("\"" + sn + "\"" + ",");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the trailing comma after the last SN; with no elements there is none to drop, and
        // the result is [].
        int lastIndex = builder.lastIndexOf(",");
        if (lastIndex != -1) {
            builder.deleteCharAt(lastIndex);
        }
        builder.append("]");

        Logger.d(TAG, "create ReporterDeviceJson " + builder.toString());
        return builder.toString();
    }

    /**
     * The remaining methods forward straight to the login manager without checking the ready flag.
     */
    public int getErrNo(String deviceSN) {
        return mLoginMgr.getErrNo(deviceSN);
    }

    public int getDevState(String deviceDomain, boolean reflushWebSocket, byte[] bLoadBalancingSvrInfo, int[] pnConnectSession) {
        return mLoginMgr.getDevState(deviceDomain, reflushWebSocket, bLoadBalancingSvrInfo, pnConnectSession);
    }

    public String getDevLogInfo(String deviceDomain) {
        return mLoginMgr.getDevLogInfo(deviceDomain);
    }

    public void setNetSDKLogin(INetsdkLogin netsdkLogin) {
        mLoginMgr.setNetSDKLogin(netsdkLogin);
    }

    public void notifyLoginResult(String deviceDomain) {
        mLoginMgr.notifyLoginResult(deviceDomain);
    }

    public void notifyConnectionChange() {
        mLoginMgr.notifyConnectionChange();
    }

    public boolean startOzP2P(String strOzSn) {
        return mLoginMgr.startOzP2P(strOzSn);
    }

    public boolean destroyNetSDKHandleByOZ(String deviceDomain) {
        return mLoginMgr.destroyNetSDKHandleByOZ(deviceDomain);
    }

    public long getNetSDKHandleByOZ(String deviceSN, String userName, String userPwd,
                                    String ozSn, int nChannel, int nWaitTime, String extry) {

        return mLoginMgr.getNetSDKHandleByOZ(deviceSN, userName, userPwd,
                ozSn, nChannel, nWaitTime, extry);
    }

    public boolean disConnectByDeviceId(String deviceSN) {
        return mLoginMgr.disConnectByDeviceId(deviceSN);
    }

    public int initTUTKP2P(int nMaxSess) {
        return mLoginMgr.initTUTKP2P(nMaxSess);
    }

    public int uninitTUTKP2P() {
        return mLoginMgr.uninitTUTKP2P();
    }

    public int getNetSDKHandlerByTUTK(String deviceSN, String userName, String userPwd,
                                      int nChannel, int nChannelType, int nWaitTime, String otherInfo) {
        return mLoginMgr.getNetSDKHandlerByTUTK(deviceSN, userName, userPwd,
                nChannel, nChannelType, nWaitTime, otherInfo);
    }

    public void setTUTKP2PLogPath(String dir, int maxLogFileSize) {
        Logger.d(TAG, "setTUTKP2PLogPath path:" + dir + ",maxSize:" + maxLogFileSize);
        mLoginMgr.setTUTKP2PLogPath(dir, maxLogFileSize);
    }
}
