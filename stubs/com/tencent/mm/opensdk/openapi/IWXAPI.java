// Stand-in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk.openapi): the app's link to
// WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only sendReq is declared here, unlike the OpenSDK's IWXAPI, which also has registerApp,
 * handleIntent and isWXAppInstalled.
 */
public interface IWXAPI {

    boolean sendReq(BaseReq req);
}
