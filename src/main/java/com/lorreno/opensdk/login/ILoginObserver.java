/*
 * Two handlers are abstract and two have empty bodies, so a subclass that overrides only the
 * required pair quietly drops P2P log lines and device states.
 */
package com.lorreno.opensdk.login;

/**
 * Receiver of login events fanned out by LoginListener. The disconnect and the login result must
 * be handled; P2P log lines and device states are optional.
 */
public abstract class ILoginObserver {

    public abstract void onNetSDKDisconnect(String deviceSn, int devType);

    public abstract int onLoginResult(int msgId, String deviceSn, int errorType, int devType, String data);

    public void onP2PLogInfo(String info) {
    }

    public void onDeviceState(String deviceSn, int state, String ip) {
    }
}
