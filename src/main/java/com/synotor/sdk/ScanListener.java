/*
 * Starts and stops legacy LE scanning on the default adapter, with the given scanner as the
 * callback, and logs reported events. If the adapter is missing or disabled, the start only logs
 * an error, so no results arrive and the caller is not told.
 */
package com.synotor.sdk;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.synotor.sdk.scan.BaseBleScanner;

/**
 * Connects scanners to the Bluetooth adapter: a scanner added here receives LE scan results
 * until it is removed. Scan events are logged.
 */
public class ScanListener {
    private static final String TAG = "ScanListener";

    public void addCallback(BaseBleScanner scanner) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Log.e(TAG, "bluetooth is not available");
            return;
        }
        // The scanner itself is the scan callback, so removeCallback must be passed the same
        // object to stop this scan.
        adapter.startLeScan(scanner);
    }

    public void removeCallback(BaseBleScanner scanner) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Nothing is done while the adapter is off or missing.
        if (adapter != null && adapter.isEnabled()) {
            adapter.stopLeScan(scanner);
        }
    }

    public void reportEvent(int event) {
        Log.d(TAG, "scan event " + event);
    }
}
