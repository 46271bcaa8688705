/*
 * Turns a duration into whole seconds as text. An int argument is taken as seconds and a long as
 * milliseconds, so 2999L gives "2".
 */
package com.mm.dahua.sipcomponent.util;

/**
 * Whole seconds for the call timers' labels.
 */
public class TimeUtils {

    /** A time already in seconds. */
    public static String getSecondTime(int seconds) {
        return String.valueOf(seconds);
    }

    /** A time in milliseconds, as whole seconds (rounded down). */
    public static String getSecondTime(long millis) {
        return String.valueOf(millis / 1000);
    }
}
