/*
 * Mirrors LCOpenSDK_LoginListener method for method; onLoginResult alone returns a value, an int
 * handed back to whoever raised the event.
 */
package com.lorreno.common.login;

/**
 * Events of the login/P2P layer: a device link dropped, a login finished, a P2P log line, a
 * device state change.
 */
public interface ILoginListener {
    void onNetSDKDisconnect(String deviceSn, int devType);

    int onLoginResult(int msgId, String deviceSn, int errorType, int devType, String data);

    void onP2PLogInfo(String info);

    void onDeviceState(String deviceSn, int state, String ip);
}
