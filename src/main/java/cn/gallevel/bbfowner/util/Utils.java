/*
 * Gathers static helpers: dp and screen sizes from the display metrics, and the installed version
 * with a comparison of version names. It also stores strings in the SharedPreferences file
 * SP_NAME, which SPUtil shares. The time texts are computed against System.currentTimeMillis with
 * the SECOND, MINUTE, HOUR and DAY constants. The rest are half-up decimal text and a
 * fire-and-forget launch report sent through HttpTask.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.gallevel.bbfowner.data.bean.B_APP_Luanch;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common helpers: sizes, the app version, the app's key/value store, event-time text and amounts.
 */
public class Utils {
    private static final String TAG = "Utils";
    /** SharedPreferences file of getData/setData. */
    static final String SP_NAME = "BriraDorData";

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** versionName of the installed app; "" if it cannot be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersion", e);
            return "";
        }
    }

    /**
     * Compares two version names part by part between the dots, each part as the number its digits
     * make (none counts as 0): negative, zero or positive as a is older, the same or newer.
     */
    public static int compareVersion(String a, String b) {
        // Both arguments must be non-null. "1.10" against "1.9" compares 10 with 9 and returns 1.
        // "1.0" against "1" pads the missing part with 0 and returns 0. "2.1b" counts its second
        // part as 1.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].replaceAll("\\D", "") : "";
            String sb = i < pb.length ? pb[i].replaceAll("\\D", "") : "";
            // A part with more digits than a long can hold makes Long.parseLong throw
            // NumberFormatException.
            long na = sa.isEmpty() ? 0 : Long.parseLong(sa);
            long nb = sb.isEmpty() ? 0 : Long.parseLong(sb);
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    /** Stored value of key; "" when nothing is stored. */
    public static String getData(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Stores the value at once (written to disk before returning), so it outlives the process. */
    public static void setData(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /** "yyyy-MM-dd HH:mm:ss" text to epoch milliseconds; 0 if it cannot be parsed. */
    public static long getDateString(String date) {
        if (date == null) {
            return 0;
        }
        try {
            // Text after the seconds is ignored, and default leniency rolls over out-of-range
            // fields; failures are logged and give 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            Log.e(TAG, "getDateString " + date, e);
            return 0;
        }
    }

    /**
     * Time left until end, e.g. "2天3小时4分5秒"; null once end has passed.
     */
    public static String getDateDistanceEnd(long end) {
        long left = end - System.currentTimeMillis();
        if (left <= 0) {
            return null;
        }
        // Example: 93784000 ms left gives "1天2小时3分4秒". Days are not capped, and each later unit is
        // the remainder left by the unit before it.
        return (left / DAY) + "天" + (left % DAY / HOUR) + "小时" + (left % HOUR / MINUTE) + "分" + (left % MINUTE / SECOND) + "秒";
    }

    /**
     * How long ago a post was made: "刚刚", "N分钟前", "N小时前", "N天前", and the date itself from
     * 30 days on.
     */
    public static String getDateDistanceForLinliquan(long time) {
        // A time in the future gives a negative gap and so "刚刚". A post 90 minutes old gives
        // "1小时前"; 30 days or more falls through to the date itself.
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return (ago / MINUTE) + "分钟前";
        } else if (ago < DAY) {
            return (ago / HOUR) + "小时前";
        } else if (ago < 30 * DAY) {
            return (ago / DAY) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * Sign-up state of an event at the current time: 0 not started, 1 open, 2 ended.
     */
    public static int checkActivityStatus(Context context, long begin, long end) {
        // begin and end are epoch milliseconds, and the moment end itself still counts as open.
        long now = System.currentTimeMillis();
        if (now < begin) {
            return 0;
        }
        return now <= end ? 1 : 2;
    }

    /** The amount with exactly scale decimals, rounded half up, e.g. getRound(2.5f, 2) is "2.50". */
    public static String getRound(float value, int scale) {
        // Building from Float.toString rounds the short decimal text the float prints as, not its
        // longer binary expansion.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getRound(double value, int scale) {
        // Example: the double 2.675 is stored just below 2.675, so new BigDecimal(double) would
        // round it to "2.67", while Double.toString gives "2.675" and so "2.68".
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Reports a start-up or login event (API 8039) with the device and app data. The result is
     * only logged.
     */
    public static void runB_APP_Luanch(Context context, int operationAction) {
        HttpTaskReq<B_APP_Luanch> req = new HttpTaskReq<B_APP_Luanch>();
        req.t = new B_APP_Luanch();
        // req.t must be set first, because that same object builds the request data; onFailure and
        // onSuccess only log, so callers get no result back.
        req.Data = req.t.getReqData(operationAction, context);
        new HttpTask<B_APP_Luanch>(new IHttpResponseHandler<B_APP_Luanch>() {
            @Override
            public void onFailure(Error error) {
                Log.d(TAG, "B_APP_Luanch onFailure " + error.getMessage());
            }

            @Override
            public void onSuccess(HttpTaskRes<B_APP_Luanch> res) {
                Log.d(TAG, "B_APP_Luanch onSuccess");
            }
        }).execute(req);
    }
}
