/*
 * Tags itself "CloudBaseRTCamera" and keeps its parameters in a field of the same name, which is
 * the JSON key under Gson's default naming. getCameraParam returns that same object, not a copy.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Live view of a cloud-base platform camera.
 */
public class CloudBaseRTCamera extends Camera {
    private CloudBaseRTCameraParam CloudBaseRTCamera;

    public CloudBaseRTCamera(CloudBaseRTCameraParam param) {
        this.className = "CloudBaseRTCamera";
        this.CloudBaseRTCamera = param;
    }

    public CloudBaseRTCameraParam getCameraParam() {
        return CloudBaseRTCamera;
    }
}
