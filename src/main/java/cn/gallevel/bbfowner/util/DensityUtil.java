/*
 * Thin forwarders to Utils for dp-to-pixel conversion and screen width, so their results match
 * Utils exactly.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;

/**
 * Size helpers; the same as Utils.dp2px / Utils.getScreenWidth.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return Utils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return Utils.getScreenWidth(context);
    }
}
