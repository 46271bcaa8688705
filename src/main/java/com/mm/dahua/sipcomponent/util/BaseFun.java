/*
 * Wraps getSystemService for telephony in a try block so callers get null instead of an exception,
 * which means they must null-check the result.
 */
package com.mm.dahua.sipcomponent.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * System services fetched without throwing.
 */
public class BaseFun {

    /**
     * The telephony service, or null when the device has none or it cannot be had.
     */
    public static TelephonyManager SafeGetTelephonyManager(Context context) {
        try {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
