/*
 * Playback camera that carries a CloudBasePBParam and a large-picture adjustment flag, which
 * defaults to false.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CloudBasePBCamera extends Camera {
    private CloudBasePBParam CloudBasePBCamera;

    private boolean isEnableLargePicAdjustment;

    public CloudBasePBCamera(CloudBasePBParam CloudBasePBCamera) {
        // Sets the inherited className field to tag this Camera subtype.
        this.className = "CloudBasePBCamera";
        this.CloudBasePBCamera = CloudBasePBCamera;
    }

    public boolean isEnableLargePicAdjustment() {
        return isEnableLargePicAdjustment;
    }

    public void setEnableLargePicAdjustment(boolean enableLargePicAdjustment) {
        isEnableLargePicAdjustment = enableLargePicAdjustment;
    }

    /**
     * Returns the constructor argument as stored, which may be null.
     */
    public CloudBasePBParam getCloudBasePBCamera() {
        return CloudBasePBCamera;
    }
}
