/*
 * Carries only its className tag, so its JSON holds nothing beyond the type name.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Playback of cloud (HLS) records.
 */
public class CloudPBCamera extends Camera {
    public CloudPBCamera() {
        this.className = "CloudPBCamera";
    }
}
