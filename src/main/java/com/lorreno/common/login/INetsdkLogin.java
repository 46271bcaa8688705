package com.lorreno.common.login;

/**
 * The app's own device login, handed to LoginManager.setNetSDKLogin to be used in place of the
 * SDK's.
 */
public interface INetsdkLogin {
}
