/*
 * Base class for BLE scanners that receives platform LE scan callbacks and reposts each hit to the
 * main thread as a ScanResult for the subclass's onScanResult. startScan does not call the
 * Bluetooth adapter itself; it registers this object with the ScanListener through addCallback. On
 * API 24 and above it refuses a start that would exceed five starts in 30 seconds. An optional
 * timer, armed on the main looper, clears scanning, reports SCAN_TIMEOUT, unregisters from the
 * listener and calls onScanStopped. stopScan only cancels that timer. The setters return this so
 * configuration calls can be chained before startScan.
 */
package com.synotor.sdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.synotor.sdk.model.ScanResult;
import com.synotor.sdk.constant.ScanEvent;
import com.synotor.sdk.HistoryQueue;
import com.synotor.sdk.ScanListener;

public abstract class BaseBleScanner implements BluetoothAdapter.LeScanCallback {
    protected Handler callbackHandler = new Handler(Looper.getMainLooper());
    /**
     * When false, startScan marks the scanner as not scanning and unregisters it from the listener
     * instead of starting.
     */
    protected boolean enabled = true;
    protected boolean scanning = false;
    protected ScanListener scanListener;
    /**
     * Wall-clock times in ms of recent starts; created lazily on first use on API 24 and above.
     */
    public HistoryQueue<Long> scanTimes;
    /**
     * Timeout in ms; zero or negative, the default -1, means no timeout timer is armed.
     */
    protected int scanTimeout = -1;
    protected Handler timeoutHandler = new Handler(Looper.getMainLooper());

    public abstract void onScanResult(ScanResult result);

    public abstract void onScanStopped();

    public BaseBleScanner setScanTimeout(int timeout) {
        this.scanTimeout = timeout;
        return this;
    }

    public BaseBleScanner setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
        return this;
    }

    public BaseBleScanner setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Returns 0 when a scan starts, is already running, or the scanner is disabled, and -112 when
     * a start is throttled.
     */
    public int startScan() {
        if (this.enabled) {
            if (this.scanning) {
                return 0;
            }
            // On API 24+ allow at most 5 scan starts within 30 seconds
            if (Build.VERSION.SDK_INT >= 24) {
                if (this.scanTimes == null) {
                    this.scanTimes = new HistoryQueue<>();
                }
                // With five starts recorded, a new start is refused if the oldest is under 30 s
                // old. For example, oldest at t=0 and now at t=25000 returns -112, while now at
                // t=31000 adds the new time and calls removeOldest.
                if (this.scanTimes.size() >= 5) {
                    Long currentTime = Long.valueOf(System.currentTimeMillis());
                    if (currentTime.longValue() - this.scanTimes.oldest().longValue() < 30000) {
                        return -112;
                    }
                    this.scanTimes.add(currentTime);
                    this.scanTimes.removeOldest();
                } else {
                    this.scanTimes.add(Long.valueOf(System.currentTimeMillis()));
                }
            }
            // The timer Runnable runs on the main looper after scanTimeout ms and is dropped when
            // stopScan clears timeoutHandler's queue.
            if (this.scanTimeout > 0) {
                this.timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseBleScanner.this.scanning = false;
                        if (BaseBleScanner.this.scanListener != null) {
                            BaseBleScanner.this.scanListener.reportEvent(ScanEvent.SCAN_TIMEOUT);
                            BaseBleScanner.this.scanListener.removeCallback(BaseBleScanner.this);
                        }
                        BaseBleScanner.this.onScanStopped();
                    }
                }, this.scanTimeout);
            }
            this.scanning = true;
            if (this.scanListener != null) {
                this.scanListener.addCallback(this);
            }
        } else {
            this.scanning = false;
            if (this.scanListener != null) {
                this.scanListener.removeCallback(this);
            }
        }
        return 0;
    }

    public BaseBleScanner stopScan() {
        // Clears every pending timeout. The scanning flag and the listener registration are left
        // unchanged.
        this.timeoutHandler.removeCallbacksAndMessages(null);
        return this;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        this.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseBleScanner.this.onScanResult(new ScanResult(device, rssi, scanRecord, System.currentTimeMillis()));
            }
        });
    }
}
