/*
 * Gates Android log output behind a flag and prefixes each message with the calling method, source
 * file and line. init sets the flag from the debug argument or from a JVM system property named
 * after the package plus ".log", and updateSystemProperty toggles that property and runs init
 * again. Each logging method checks canOutputLog and then stores the caller's frame in three
 * shared static fields; createLog reads those fields, so getMethodNames must run first. Debug
 * messages longer than LENGTH are split across several log calls.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {

    /**
     * Most characters sent in one Log.d call; longer debug text is cut into chunks of this size.
     */
    private static final int LENGTH = 3072;
    public static boolean canOutputLog() {
        // sOutputModel stays 0 until init runs, so nothing is logged before init even though
        // sDebug starts as true.
        return sOutputModel == 1;
    }

    private static boolean sDebug = true;
    private static int sOutputModel;

    private LogUtil() {
    }

    public static void init(Context context, boolean isDebug) {
        sDebug = isDebug;
        String value = System.getProperty(context.getPackageName() + ".log", "0");
        Log.d("TAG", "----->value = " + value);
        // Output is on when isDebug is true or the property equals "1"; e.g. isDebug false with
        // property "0" gives 0 and silences every level.
        sOutputModel = sDebug || value.equals("1") ? 1 : 0;
    }

    public static void updateSystemProperty(Context context, boolean isDebug) {
        String key = context.getPackageName() + ".log";
        String value = System.getProperty(key, "0");
        // "1" becomes "0" and any other value, including the default "0", becomes "1"; with
        // isDebug true logging stays on either way.
        System.setProperty(key, !value.equals("1") ? "1" : "0");
        init(context, isDebug);
    }

    private static String methodName;
    private static String className;
    private static int lineNumber;

    private static String createLog(String log) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(methodName);
        // Produces text such as "onCreate(MainActivity.java:42): message", where the class part is
        // the source file name from the stack frame.
        buffer.append("(").append(className).append(":").append(lineNumber).append(")").append(": ");
        return buffer.append(log).toString();
    }

    private static void getMethodNames(StackTraceElement[] sElements) {
        // Index 0 of a new Throwable's trace is the LogUtil method that created it, so index 1 is
        // the frame that called that method.
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }


    public static void e(String message) {
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.e(className, createLog(message));
        }
    }

    public static void e(Number message) {
        String result = message == null ? "null" : String.valueOf(message);
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.e(className, createLog(result));
        }
    }

    public static void w(String message) {
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.w(className, createLog(message));
        }
    }

    public static void w(Number message) {
        String result = message == null ? "null" : String.valueOf(message);
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.w(className, createLog(result));
        }
    }


    public static void i(String message) {
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.i(className, createLog(message));
        }
    }

    public static void i(Number message) {
        String result = message == null ? "null" : String.valueOf(message);
        if (canOutputLog()) {

            getMethodNames(new Throwable().getStackTrace());

            Log.i(className, createLog(result));
        }
    }


    public static void d(String message) {
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            String result = createLog(message);
            int strLength = result.length();
            int maxLength = LENGTH;
            int start = 0;
            String str = "";
            if (strLength <= maxLength)
                Log.d(className, result);
            else {
                // Chunk count is length / 3072 + 1; e.g. 7000 characters give 3 calls covering
                // 0–3072, 3072–6144 and 6144–7000, with end clamped to the length.
                int i = strLength / maxLength + 1;
                for (int j = 0; j < i; j++) {
                    // Chunks after the first get a marker so continuation lines can be told apart;
                    // the 3072 limit is applied before the marker is added.
                    str = j > 0 ? "subStr------>>" : "";
                    start = j * maxLength;
                    int end = start + maxLength;
                    if (end > result.length()) {
                        end = result.length();
                    }
                    Log.d(className, str + result.substring(start, end));
                }
            }


        }
    }

    /**
     * Splits the same way as d(String), but uses the caller's tag instead of the source file name
     * and a shorter continuation marker.
     */
    public static void d(String TAG, String message) {
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            String result = createLog(message);

            int strLength = result.length();
            int maxLength = LENGTH;
            int start = 0;
            String str = "";
            if (strLength <= maxLength)
                Log.d(TAG, result);
            else {
                int i = strLength / maxLength + 1;
                for (int j = 0; j < i; j++) {
                    str = j > 0 ? "subStr------>" : "";
                    start = j * maxLength;
                    int end = start + maxLength;
                    if (end > result.length()) {
                        end = result.length();
                    }

                    Log.d(TAG, str + result.substring(start, end));
                }
            }
        }
    }


    /**
     * A null number becomes the text "null", and d(String) then does the gating and splitting.
     */
    public static void d(Number message) {
        String result = message == null ? "null" : String.valueOf(message);
        d(result);
    }

    public static void v(String message) {
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.v(className, createLog(message));
        }
    }


    public static void v(Number message) {
        String result = message == null ? "null" : String.valueOf(message);
        if (canOutputLog()) {
            getMethodNames(new Throwable().getStackTrace());
            Log.v(className, createLog(result));
        }
    }
}
