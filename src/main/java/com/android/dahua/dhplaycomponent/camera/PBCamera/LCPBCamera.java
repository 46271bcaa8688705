/*
 * Playback camera over an LCPBCameraParam that can also report whether it is only a placeholder.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class LCPBCamera extends Camera {
    private LCPBCameraParam LCPBCamera;

    private boolean isEnableLargePicAdjustment;

    public LCPBCamera(LCPBCameraParam LCPBCamera) {
        this.className = "LCPBCamera";
        this.LCPBCamera = LCPBCamera;
    }

    public LCPBCameraParam getCameraParam() {
        return LCPBCamera;
    }

    public boolean isEnableLargePicAdjustment() {
        return isEnableLargePicAdjustment;
    }

    public void setEnableLargePicAdjustment(boolean enableLargePicAdjustment) {
        isEnableLargePicAdjustment = enableLargePicAdjustment;
    }

    /**
     * A null param gives false. Otherwise the camera is a placeholder when the param's record file
     * list is null or empty, so an empty list yields true.
     */
    public boolean isPlaceHolder() {
        if (this.LCPBCamera == null) {
            return false;
        }

        return this.LCPBCamera.isEmpty();
    }
}
