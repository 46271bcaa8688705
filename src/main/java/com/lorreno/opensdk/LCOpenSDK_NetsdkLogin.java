package com.lorreno.opensdk;

/**
 * The app's own device login, given to LCOpenSDK_LoginManager.setNetSDKLogin.
 */
public interface LCOpenSDK_NetsdkLogin {
}
