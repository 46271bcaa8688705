// Stand-in for Bugly's CrashReport (com.tencent.bugly.crashreport): crash reporting is not
// rebuilt, so nothing is set up or sent; every call does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setDeviceId(Context context, String deviceId) {
    }

    public static void setUserId(Context context, String userId) {
    }

    public static void setServerUrl(String serverUrl) {
    }
}
