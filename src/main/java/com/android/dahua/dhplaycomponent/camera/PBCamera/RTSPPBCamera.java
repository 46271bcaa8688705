/*
 * Carries only the "RTSPPBCamera" tag and adds no parameters.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Playback over RTSP.
 */
public class RTSPPBCamera extends Camera {
    public RTSPPBCamera() {
        this.className = "RTSPPBCamera";
    }
}
