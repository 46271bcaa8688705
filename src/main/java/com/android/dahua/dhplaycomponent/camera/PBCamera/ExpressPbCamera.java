/*
 * Playback camera wrapping an ExpressPBCameraParam, with a large-picture adjustment flag that
 * starts false.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class ExpressPbCamera extends Camera {

    private ExpressPBCameraParam ExpressPbCamera;

    private boolean isEnableLargePicAdjustment;

    public ExpressPbCamera(ExpressPBCameraParam expressPbCamera) {
        // Tags this subtype in the inherited className field; the param object is kept by
        // reference.
        this.className = "ExpressPbCamera";
        this.ExpressPbCamera = expressPbCamera;
    }

    public ExpressPBCameraParam getExpressPbCamera() {
        return this.ExpressPbCamera;
    }

    public boolean isEnableLargePicAdjustment() {
        return isEnableLargePicAdjustment;
    }

    public void setEnableLargePicAdjustment(boolean enableLargePicAdjustment) {
        isEnableLargePicAdjustment = enableLargePicAdjustment;
    }
}
