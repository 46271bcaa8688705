/*
 * Tags itself "LCRTCamera" and holds its parameters under a field of the same name. getCameraParam
 * returns that same object.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Live view of a LeChange cloud device.
 */
public class LCRTCamera extends Camera {
    private LCRTCameraParam LCRTCamera;

    public LCRTCamera(LCRTCameraParam param) {
        this.className = "LCRTCamera";
        this.LCRTCamera = param;
    }

    public LCRTCameraParam getCameraParam() {
        return LCRTCamera;
    }
}
