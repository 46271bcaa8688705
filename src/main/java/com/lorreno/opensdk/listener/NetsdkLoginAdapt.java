/*
 * Keeps the app's login object as given, null included, and hands back that same reference;
 * INetsdkLogin declares no methods, so the wrapped object is reached through getNetsdkLogin.
 */
package com.lorreno.opensdk.listener;

import com.lorreno.common.login.INetsdkLogin;
import com.lorreno.opensdk.LCOpenSDK_NetsdkLogin;

/**
 * Presents the app's LCOpenSDK_NetsdkLogin to the login layer as an INetsdkLogin.
 */
public class NetsdkLoginAdapt implements INetsdkLogin {
    private final LCOpenSDK_NetsdkLogin mNetsdkLogin;

    public NetsdkLoginAdapt(LCOpenSDK_NetsdkLogin netsdkLogin) {
        mNetsdkLogin = netsdkLogin;
    }

    public LCOpenSDK_NetsdkLogin getNetsdkLogin() {
        return mNetsdkLogin;
    }
}
