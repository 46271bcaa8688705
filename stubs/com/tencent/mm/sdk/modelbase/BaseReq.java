// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike the WeChat SDK's BaseReq, which holds a transaction id and declares getType
 * and checkArgs.
 */
public abstract class BaseReq {
}
