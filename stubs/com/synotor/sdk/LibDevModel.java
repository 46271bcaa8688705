// Stand-in for the door SDK's device model and its BLE bridge (com.synotor.sdk.LibDevModel):
// no door controller can be reached, so an open attempt reports failure and a scan finds nothing.
package com.synotor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LibDevModel {
    /** Error code the door SDK reports when no device answered (connection timeout). */
    public static final int ERROR_NO_DEVICE = 48;

    /** Serial number of the door device. */
    public String devSn;
    public int devType;

    public static int openDoor(Context context, LibDevModel device, final LibInterface.ManagerCallback callback) {
        if (device == null) {
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.setResult(ERROR_NO_DEVICE, null);
                }
            }
        });
        return 0;
    }

    public static int scanDevice(Context context, boolean isScanAll, int scanTime, final ScanCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onScanResult(new ArrayList<String>(), new ArrayList<Integer>());
                }
            }
        }, Math.max(scanTime, 0));
        return 0;
    }
}
