/*
 * Plain int constants from 1 through 11 with no gaps. getValue passes a value through unchanged,
 * so the constants can be used wherever the raw stream value is expected.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * Fish-eye correction (dewarp) modes. The constants are the values a fish-eye stream reports, so
 * getValue returns them unchanged.
 */
public class CorrectMode {
    public static final int FISHEYECALIBRATE_MODE_PANORAMA = 1;
    public static final int FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA = 2;
    public static final int FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ = 3;
    public static final int FISHEYECALIBRATE_MODE_PANORAMA_PLUS_THREE_EPTZ_REGION = 4;
    public static final int FISHEYECALIBRATE_MODE_PANORAMA_PLUS_FOUR_EPTZ_REGION = 5;
    public static final int FISHEYECALIBRATE_MODE_PANORAMA_PLUS_SIX_EPTZ_REGION = 6;
    public static final int FISHEYECALIBRATE_MODE_PANORAMA_PLUS_EIGHT_EPTZ_REGION = 7;
    public static final int FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION = 8;
    public static final int FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION = 9;
    public static final int FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION = 10;
    public static final int FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION = 11;

    /**
     * Identity with no validation: any int, in range or not, comes back as it is, e.g.
     * getValue(12) returns 12.
     */
    public static int getValue(int mode) {
        return mode;
    }
}
