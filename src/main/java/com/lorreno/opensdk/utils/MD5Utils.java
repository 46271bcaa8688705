/*
 * Turns a null from Utils.md5hex into a checked NoSuchAlgorithmException, so a caller cannot
 * ignore that case and never receives null.
 */
package com.lorreno.opensdk.utils;

import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits (Utils.md5hex), for callers that handle a missing
 * MD5 provider themselves.
 */
public class MD5Utils {

    public static String getMD5(String str) throws NoSuchAlgorithmException {
        String md5 = Utils.md5hex(str);
        if (md5 == null) {
            throw new NoSuchAlgorithmException("MD5");
        }
        return md5;
    }
}
