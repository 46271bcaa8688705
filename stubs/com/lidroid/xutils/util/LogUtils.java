// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils.util): logs through android.util.Log,
// tagged with the simple name of the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void d(String content) {
        Log.d(callerTag(), content);
    }

    public static void i(String content) {
        Log.i(callerTag(), content);
    }

    public static void e(String content) {
        Log.e(callerTag(), content);
    }

    // [0] is this method, [1] the logging method, [2] the caller.
    private static String callerTag() {
        // The tag is the class name alone; xUtils's tag also adds method and line.
        String className = new Throwable().getStackTrace()[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
