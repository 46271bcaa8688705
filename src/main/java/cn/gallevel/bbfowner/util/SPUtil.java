/*
 * Stores and reads typed values in the same SharedPreferences file as Utils.getData and setData.
 * The editor method or getter is chosen from the runtime type of the value or of the default.
 * Writes are committed synchronously.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's key/value store (the same store as Utils.getData/setData).
 */
public class SPUtil {

    /** Stores a String, Integer, Long, Float or Boolean (anything else as its text). */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Utils.SP_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A Double, or any other type, is kept as its toString text; putString with null
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit blocks until the value is written, unlike apply.
        editor.commit();
    }

    /** The stored value read as the type of defaultValue; defaultValue when nothing is stored. */
    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(Utils.SP_NAME, Context.MODE_PRIVATE);
        // The default's type picks the getter. If the key was stored under another type,
        // SharedPreferences throws ClassCastException, for example when a Long was stored and the
        // default is an Integer.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A String default, a null default and any other type all read as a string, so a
        // non-String default returns its own text when nothing is stored.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
