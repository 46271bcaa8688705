/*
 * Writes straight to logcat under one fixed tag, with no level filter and no file; a null message
 * prints as "null".
 */
package com.lorreno.opensdk.api.utils;

import android.util.Log;

/**
 * Log of the REST client layer.
 */
public class BaseLogger {
    private static final String TAG = "LCOpenSDK_Api";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
