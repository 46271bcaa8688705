/*
 * Holds event codes that are passed to ScanListener.reportEvent, which only logs them.
 */
package com.synotor.sdk.constant;

/**
 * Events a scanner reports to its ScanListener.
 */
public class ScanEvent {
    public static final int SCAN_TIMEOUT = 1;
}
