/*
 * Carries only the "DPSPBCamera" tag and adds no fields of its own.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Playback of records on a DPS platform.
 */
public class DPSPBCamera extends Camera {
    public DPSPBCamera() {
        this.className = "DPSPBCamera";
    }
}
