// Stand-in for OPPO/HeyTap push's LogUtil (com.heytap.mcssdk.utils), which the app uses as a
// plain logger: writes to android.util.Log.
package com.heytap.mcssdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "mcssdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
