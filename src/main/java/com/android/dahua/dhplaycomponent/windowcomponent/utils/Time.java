/*
 * Immutable: toSeconds returns exactly the value given to the constructor.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

/**
 * A play position or file time, in seconds as the player reports it.
 */
public class Time {
    private final long seconds;

    public Time(long seconds) {
        this.seconds = seconds;
    }

    public long toSeconds() {
        return seconds;
    }
}
