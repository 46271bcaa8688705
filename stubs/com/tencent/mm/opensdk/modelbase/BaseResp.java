// Stand-in for the WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk.modelbase): WeChat's answer
// to a request, typed by getType(). With the stand-in IWXAPI no answer ever arrives.
package com.tencent.mm.opensdk.modelbase;

/**
 * Only getType is declared here; the OpenSDK's BaseResp also carries errCode, errStr, transaction
 * and openId.
 */
public abstract class BaseResp {

    public abstract int getType();
}
