/*
 * Adapts an LCOpenSDK_LoginListener to ILoginObserver by forwarding each of the four callbacks to
 * the wrapped listener with its arguments unchanged. onLoginResult also passes back the listener's
 * int result.
 */
package com.lorreno.opensdk.listener;

import com.lorreno.opensdk.LCOpenSDK_LoginListener;
import com.lorreno.opensdk.login.ILoginObserver;

public class LoginListenerAdapter extends ILoginObserver{
    private LCOpenSDK_LoginListener mListener;
    /**
     * The listener is stored as given and not null-checked, so a null argument fails at the first
     * callback.
     */
    public LoginListenerAdapter(final LCOpenSDK_LoginListener loginListener){
        mListener =loginListener;
    }

    @Override
    public void onNetSDKDisconnect(String token, int handle) {
        mListener.onNetSDKDisconnect(token, handle);
    }

    @Override
    public int onLoginResult(int handle, String token, int errorCode, int mode , String reserv) {
        return mListener.onLoginResult(handle, token, errorCode, mode, reserv);
    }

    @Override
    public void onP2PLogInfo(String info) {
        mListener.onP2PLogInfo(info);
    }

    @Override
    public void onDeviceState(String path, int mode, String reserv) {
        mListener.onDeviceState(path, mode, reserv);
    }
}
