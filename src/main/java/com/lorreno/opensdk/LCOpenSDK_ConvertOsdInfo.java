package com.lorreno.opensdk;

/**
 * On-screen-display options handed to LCOpenSDK_Convert.putDataWithOsdOpt.
 */
public class LCOpenSDK_ConvertOsdInfo {
}
