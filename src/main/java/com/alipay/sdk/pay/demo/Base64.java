/*
 * Static-only wrapper with a private constructor; both methods delegate to android.util.Base64.
 */
package com.alipay.sdk.pay.demo;

/**
 * Base64 text for the pay helpers, on android.util.Base64: encode writes one line with no breaks,
 * decode also accepts line breaks.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * android.util.Base64.decode throws IllegalArgumentException for malformed text.
     */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
