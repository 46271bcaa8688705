/*
 * d, i and e check the volatile level, echo to logcat and then call write. write shares the class
 * lock with setLogFile, so appends and rotation never interleave and new settings take effect only
 * between writes. Until a file is set, output goes to logcat alone.
 */
package com.lorreno.common.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the open SDK. Levels follow LCOpenSDK_Define.LogLevel: 1 error, 3 info, 4 debug, 5 all;
 * a message is written when the level set is at least its own. Once setLogFile names a file,
 * messages also go there; a file over the size limit is moved to name.1 (older ones shift up to
 * the history count) and a new one is started.
 */
public class Logger {
    private static final int LEVEL_ERROR = 1;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_DEBUG = 4;

    /**
     * Read without locking by d, i and e, hence volatile; a level below 1 silences even errors.
     */
    private static volatile int logLevel = LEVEL_ERROR;
    private static volatile int playsdkLogLevel = LEVEL_ERROR;
    private static String logFile;
    private static long maxFileSize;
    private static int maxHistory;

    public static void setLogLevel(int level, String logFilePath) {
        logLevel = level;
    }

    /** Level asked of the native play SDK; kept for when a player is present. */
    public static void setPlaysdkLogLevel(int level) {
        playsdkLogLevel = level;
    }

    public static synchronized void setLogFile(String file, int maxFileSizeThreshold, int maxLogHistoryNum) {
        logFile = file;
        maxFileSize = maxFileSizeThreshold;
        maxHistory = maxLogHistoryNum;
    }

    public static void d(String tag, String msg) {
        if (logLevel >= LEVEL_DEBUG) {
            Log.d(tag, String.valueOf(msg));
            write("D", tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel >= LEVEL_INFO) {
            Log.i(tag, String.valueOf(msg));
            write("I", tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logLevel >= LEVEL_ERROR) {
            Log.e(tag, String.valueOf(msg));
            write("E", tag, msg);
        }
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        File file = new File(logFile);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Checked before appending, so the file may pass the limit by one message; a limit of 0 or
        // below turns rotation off.
        if (maxFileSize > 0 && file.length() > maxFileSize) {
            for (int i = maxHistory; i > 0; i--) {
                // Goes from the oldest slot down so nothing is overwritten before it moves: with
                // history 3, name.2 goes to name.3, name.1 to name.2, and at i = 1 the live file
                // goes to name.1.
                File older = new File(logFile + (i == 1 ? "" : "." + (i - 1)));
                File newer = new File(logFile + "." + i);
                if (older.exists()) {
                    newer.delete();
                    older.renameTo(newer);
                }
            }
            // The shift has already moved the live file away; this delete matters for a history of
            // 0 or below, where the loop never runs and the oversized file is simply discarded.
            file.delete();
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("Logger", "log file not writable: " + logFile);
        }
    }
}
