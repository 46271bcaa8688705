/*
 * Carries only the "CloudRTCamera" tag and no parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Live view of a cloud (HLS) camera.
 */
public class CloudRTCamera extends Camera {
    public CloudRTCamera() {
        this.className = "CloudRTCamera";
    }
}
