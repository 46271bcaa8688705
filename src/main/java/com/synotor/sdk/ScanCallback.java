/*
 * Abstract so that every scan supplies both handlers: one reacts while scanning, the other takes
 * the summary when the scan ends.
 */
package com.synotor.sdk;

import java.util.ArrayList;

/**
 * Results of a door-device scan: each device as soon as it is seen, then the serials and signal
 * strengths of all devices found when the scan ends (empty lists when none was found).
 */
public abstract class ScanCallback {

    public abstract void onScanResultAtOnce(String sn, int rssi);

    public abstract void onScanResult(ArrayList<String> sns, ArrayList<Integer> rssis);
}
