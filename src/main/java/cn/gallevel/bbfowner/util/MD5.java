/*
 * Returns a text's MD5 as hex by delegating to md5hex of the imported Utils from another package,
 * not to this package's Utils.
 */
package cn.gallevel.bbfowner.util;

import com.lorreno.opensdk.utils.Utils;

/**
 * MD5 digest as 32 lower-case hex digits (callers upper-case it where a signature needs it).
 */
public class MD5 {

    public static String GetMD5Code(String text) {
        return Utils.md5hex(text);
    }
}
