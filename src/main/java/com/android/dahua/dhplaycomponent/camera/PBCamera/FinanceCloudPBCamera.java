/*
 * Carries only the "FinanceCloudPBCamera" tag, so its JSON holds just the type name.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Playback of finance-cloud records.
 */
public class FinanceCloudPBCamera extends Camera {
    public FinanceCloudPBCamera() {
        this.className = "FinanceCloudPBCamera";
    }
}
