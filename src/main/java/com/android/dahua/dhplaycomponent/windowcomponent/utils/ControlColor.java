/*
 * setColor must run before either background call; until then both colours are 0, fully
 * transparent. Both strings pass through resolve, which tries a literal, then a resource lookup,
 * then the default.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Normal and focused background colour of a window part. Each is given as a colour literal
 * ("#RRGGBB" or "#AARRGGBB") or a resource name ("color/name"); anything else takes the default.
 */
public class ControlColor {
    private int normalColor;
    private int focusColor;

    public void setColor(Context context, String normal, String focus, int defaultColor) {
        normalColor = resolve(context, normal, defaultColor);
        focusColor = resolve(context, focus, defaultColor);
    }

    public void setNormalBackground(View view) {
        if (view != null) {
            view.setBackgroundColor(normalColor);
        }
    }

    public void setFocusBackground(View view) {
        if (view != null) {
            view.setBackgroundColor(focusColor);
        }
    }

    public static boolean isColorValue(String value) {
        // Needs '#' and exactly 6 or 8 hex digits. Short forms such as "#FFF" fall through to the
        // resource lookup.
        return value != null && value.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    }

    public static int getColorValue(String value) {
        // Throws on text Color cannot parse, so isColorValue should be checked first.
        return Color.parseColor(value);
    }

    private static int resolve(Context context, String value, int defaultColor) {
        if (isColorValue(value)) {
            return getColorValue(value);
        }
        if (value != null && context != null) {
            // Type and package are passed as null, so the name itself must carry the type. A
            // result of 0 means there is no such resource.
            int id = context.getResources().getIdentifier(value, null, context.getPackageName());
            if (id != 0) {
                return context.getResources().getColor(id, context.getTheme());
            }
        }
        return defaultColor;
    }
}
