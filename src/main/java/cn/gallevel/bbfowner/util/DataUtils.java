/*
 * Formats and parses date texts with SimpleDateFormat in the China locale, and counts calendar
 * days between two epoch-millisecond texts. getDateTimeFormatCustom tries the fixed PATTERNS list
 * in order and reformats the first match through getDateStrFormat; the short and normal variants
 * and getFormatTimestamp also use getDateStrFormat. Every call builds a new formatter, so no
 * formatter is shared between threads. getGapCount moves both ends to local midnight through
 * startOfDay before subtracting.
 */
package cn.gallevel.bbfowner.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text helpers. Times the server sends are "yyyy-MM-dd HH:mm:ss"; shorter forms
 * are accepted too.
 */
public class DataUtils {
    /**
     * Order matters: parse ignores text left over after a match. A longer pattern must therefore
     * come before its shorter prefix, or a text with seconds would match "yyyy-MM-dd" and lose its
     * time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd"};

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getFormatTimestamp(long time) {
        return getDateStrFormat(new Date(time), "yyyy-MM-dd HH:mm");
    }

    /** Parses text with the pattern; null if it does not match. */
    public static Date getDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // This formatter keeps its default leniency, so out-of-range fields roll over instead
            // of failing, and text after the matched part is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date in the pattern; "" for no date. */
    public static String getDateStrFormat(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** A date/time text as "yyyy-MM-dd"; text that is no date comes back unchanged. */
    public static String getDateTimeFormatShort(String date) {
        return getDateTimeFormatCustom(date, "yyyy-MM-dd");
    }

    /** A date/time text as "yyyy-MM-dd HH:mm"; text that is no date comes back unchanged. */
    public static String getDateTimeFormatNormal(String date) {
        return getDateTimeFormatCustom(date, "yyyy-MM-dd HH:mm");
    }

    /** A date/time text in the pattern; text that is no date comes back unchanged ("" for null). */
    public static String getDateTimeFormatCustom(String date, String pattern) {
        if (date == null) {
            return "";
        }
        for (String p : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(p, Locale.CHINA);
            // Strict parsing makes an out-of-range field, such as month 13, fail this pattern and
            // move on to the next one instead of rolling into the following year.
            format.setLenient(false);
            try {
                // Example: a slash-separated date with no time fails the three dash patterns and
                // "yyyy/MM/dd HH:mm:ss", matches "yyyy/MM/dd", and comes back with dashes.
                return getDateStrFormat(format.parse(date.trim()), pattern);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return date;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Whole calendar days from start to end, both epoch milliseconds as text; 0 if either is not
     * a number.
     */
    public static int getGapCount(String start, String end) {
        try {
            Calendar from = startOfDay(Long.parseLong(start.trim()));
            Calendar to = startOfDay(Long.parseLong(end.trim()));
            // Rounding instead of truncating absorbs days of 23 or 25 hours at daylight-saving
            // changes, so two midnights a day apart still give 1; an end before the start gives a
            // negative count.
            return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
