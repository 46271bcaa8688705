// Stand-in for Alipay's AuthTask (com.alipay.sdk.app): Alipay is not here, so every
// authorisation answers resultStatus 6001 (cancelled by the user) and opens no screen; nothing
// is ever reported paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
