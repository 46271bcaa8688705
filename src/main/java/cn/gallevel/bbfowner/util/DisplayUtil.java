/*
 * Forwards dip-to-pixel conversion to Utils.dp2px, which rounds to the nearest whole pixel.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;

/**
 * dip to pixels; the same as Utils.dp2px.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dip) {
        return Utils.dp2px(context, dip);
    }
}
