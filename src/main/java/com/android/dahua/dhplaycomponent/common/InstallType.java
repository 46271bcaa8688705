/*
 * A single int constant for wall mounting. getValue is an identity, so getValue(5) returns 5
 * without any check.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * Fish-eye mounting. The constants are the values a fish-eye stream reports, so getValue returns
 * them unchanged.
 */
public class InstallType {
    public static final int FISHEYEMOUNT_MODE_WALL = 2;

    public static int getValue(int type) {
        return type;
    }
}
