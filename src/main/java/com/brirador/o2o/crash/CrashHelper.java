/*
 * Wraps Tencent Bugly crash reporting in a lazily created singleton. init picks a Bugly app ID
 * from the package name, falling back to the default ID for unknown or empty names, then sets a
 * device ID and starts CrashReport with the application context it keeps. setUserId later uses
 * that stored context, so init must run first.
 */
package com.brirador.o2o.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯bugly
 */
public class CrashHelper {
    /**
     * volatile makes the instance fully visible to other threads once the double-checked lock in
     * getInstance publishes it.
     */
    private static volatile CrashHelper mInstance;
    private Context mContext;

    private CrashHelper() {
    }

    public static CrashHelper getInstance() {
        if (mInstance == null) {
            synchronized (CrashHelper.class) {
                // Rechecking inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (mInstance == null) {
                    mInstance = new CrashHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(Context context, String packageName) {
        // A null context returns early, leaving mContext unset and Bugly not initialised.
        if (context == null) {
            return;
        }

        Log.d("TAG", "init bugly packageName = " + packageName);

        // The application context is kept so the singleton does not hold an Activity alive.
        mContext = context.getApplicationContext();

        String appID = "YOUR_BUGLY_APP_ID_DEFAULT";  //default
        // A null or empty name becomes "", because switching on a null String throws; "" then
        // falls to default and keeps the default ID.
        switch (TextUtils.isEmpty(packageName) ? "" : packageName) {
            case "com.brirador.fjwy":
                appID = "YOUR_BUGLY_APP_ID_DEFAULT";
                break;
            case "com.brirador.akh":
                appID = "YOUR_BUGLY_APP_ID_1";
                break;
            case "com.brirador.hsh":
                appID = "YOUR_BUGLY_APP_ID_2";
                break;
            case "com.brirador.mdwy":
                appID = "YOUR_BUGLY_APP_ID_3";
                break;
            case "com.brirador.ldwy":
                appID = "YOUR_BUGLY_APP_ID_4";
                break;
            case "com.brirador.xsc":
                appID = "YOUR_BUGLY_APP_ID_5";
                break;
            default:
                break;
        }

        CrashReport.setDeviceId(mContext, "exampledevice");
        CrashReport.initCrashReport(mContext, appID, true);

    }

    public void setUserId(String userId, String serverUrl) {
        Log.d("TAG", "init bugly userId = " + userId + "  serverUrl = " + serverUrl);
        // mContext is still null here if init was never called or was given a null context.
        CrashReport.setUserId(mContext, userId);
        CrashReport.setServerUrl(serverUrl);
    }

}
