/*
 * Bridges login callbacks onto an Android Handler: a disconnect becomes a message with what 0 and
 * the device SN as obj, handled on the handler's thread, while login results are answered with 0.
 */
package com.lorreno.opensdk.login;

import android.os.Handler;
import android.os.Message;

public class LoginObserver extends ILoginObserver {

    private Handler mHandler;

    public LoginObserver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onNetSDKDisconnect(String deviceSn, int devType) {
        Message msg = mHandler.obtainMessage(0, deviceSn);
        msg.sendToTarget();
    }

    @Override
    public int onLoginResult(int msgId, String deviceSn, int errorType, int devType, String data) {
        int ret = 0;
        return ret;
    }
}
