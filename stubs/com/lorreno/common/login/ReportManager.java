// Stand-in for the open SDK's native stream-report client (com.lorreno.common.login.ReportManager, JNI):
// no report server can be reached; reports are refused and no stream mode is known.
package com.lorreno.common.login;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init(String host, char port, int protoType, int timeOut) {
    }

    public void unInit() {
    }

    public void addDeviceInfo(String deviceJson) {
    }

    public void getStreamMode(String deviceSn, int channel, int stream, Integer mode) {
    }

    public boolean reportPullStream(String clientId, String deviceSn, int channel, int streamType, Integer streamProto) {
        return false;
    }

    public boolean reportStopPullStream(String clientId, String deviceSn, int channel, int streamType) {
        return false;
    }
}
