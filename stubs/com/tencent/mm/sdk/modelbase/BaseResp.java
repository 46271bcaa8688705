// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): WeChat's answer to a
// request. With the stand-in IWXAPI no answer ever arrives.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * Only two codes are named here; the WeChat SDK also names user cancel (-2), send failed (-3),
     * auth denied (-4) and unsupported (-5).
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
    }

    public int errCode;
    public String errStr;
}
