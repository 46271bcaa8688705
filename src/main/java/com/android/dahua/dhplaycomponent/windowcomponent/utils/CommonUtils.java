/*
 * Two stateless static lookups, each returning null instead of throwing on null arguments.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

/**
 * Helpers of the window resources: raw XML attribute values by name, bitmaps by resource id.
 */
public class CommonUtils {

    /**
     * The value of the attribute with this name in any namespace, or null when absent.
     */
    public static String getAttrValue(AttributeSet attrs, String name) {
        if (attrs == null || name == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // Matches the plain attribute name, so the first attribute with that name wins,
            // whatever its namespace.
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * The bitmap of a drawable resource, or null for id 0 or a resource that is not a bitmap.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        // decodeResource returns null when the resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
