/*
 * Carries only the "RTSPRTCamera" tag and no parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Live view over RTSP.
 */
public class RTSPRTCamera extends Camera {
    public RTSPRTCamera() {
        this.className = "RTSPRTCamera";
    }
}
