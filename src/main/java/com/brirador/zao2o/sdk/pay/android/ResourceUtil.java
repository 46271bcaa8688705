/*
 * Looks up resource ids by name at run time in the calling app's own package. There is one helper
 * per resource type, and each passes its type string to Resources.getIdentifier.
 */
package com.brirador.zao2o.sdk.pay.android;

import android.content.Context;

public class ResourceUtil {
    /**
     * Returns 0 when no resource of that type and name exists, so callers must check for 0 before
     * inflating or loading. The name is the bare resource name, as in "pay_result".
     */
    public static int getLayoutId(Context context, String layout_name) {
        return context.getResources().getIdentifier(layout_name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String strings_name) {
        return context.getResources().getIdentifier(strings_name, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawable_name) {
        return context.getResources().getIdentifier(drawable_name, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String style_name) {
        return context.getResources().getIdentifier(style_name, "style", context.getPackageName());
    }

    public static int getId(Context context, String id_name) {
        return context.getResources().getIdentifier(id_name, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String color_name) {
        return context.getResources().getIdentifier(color_name, "color", context.getPackageName());
    }
}
