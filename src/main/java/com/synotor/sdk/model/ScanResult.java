/*
 * Record of one advertisement with every field fixed by the constructor. The byte array is kept
 * and returned by reference, so a caller that changes it changes the record.
 */
package com.synotor.sdk.model;

import android.bluetooth.BluetoothDevice;

/**
 * One advertisement seen by a scan.
 */
public class ScanResult {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
