/*
 * Tags itself "ExpressRTCamera" and keeps its parameters under a field of the same name.
 * getCameraParam returns that object directly, not a copy.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Live view of an express-platform camera.
 */
public class ExpressRTCamera extends Camera {
    private ExpressRTCameraParam ExpressRTCamera;

    public ExpressRTCamera(ExpressRTCameraParam param) {
        this.className = "ExpressRTCamera";
        this.ExpressRTCamera = param;
    }

    public ExpressRTCameraParam getCameraParam() {
        return ExpressRTCamera;
    }
}
