/*
 * App-side twin of ILoginListener with its own parameter names; onLoginResult alone returns a
 * value, an int handed back to the event's caller.
 */
package com.lorreno.opensdk;

/**
 * Login events for the app: a device link dropped, a login finished, a P2P log line, a device
 * state change.
 */
public interface LCOpenSDK_LoginListener {
    void onNetSDKDisconnect(String token, int handle);

    int onLoginResult(int handle, String token, int errorCode, int mode, String reserv);

    void onP2PLogInfo(String info);

    void onDeviceState(String path, int mode, String reserv);
}
