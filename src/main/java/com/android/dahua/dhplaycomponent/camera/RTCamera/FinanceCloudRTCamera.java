/*
 * Carries only the "FinanceCloudRTCamera" tag and adds no parameters.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Live view of a finance-cloud camera.
 */
public class FinanceCloudRTCamera extends Camera {
    public FinanceCloudRTCamera() {
        this.className = "FinanceCloudRTCamera";
    }
}
