/*
 * Tags itself "DPSRTCamera" and keeps its parameters under a field of the same name.
 * getCameraParam returns that stored object itself.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Live view of a camera on a DPS platform.
 */
public class DPSRTCamera extends Camera {
    private DPSRTCameraParam DPSRTCamera;

    public DPSRTCamera(DPSRTCameraParam param) {
        this.className = "DPSRTCamera";
        this.DPSRTCamera = param;
    }

    public DPSRTCameraParam getCameraParam() {
        return DPSRTCamera;
    }
}
