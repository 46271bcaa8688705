/*
 * Adds bateMode to the LeChange base fields; Gson writes the inherited fields and this one
 * together as one flat object.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.LCBaseCameraParam;

/**
 * LeChange live view: the base parameters plus the pull mode (0 split packets, 1 sticky packets).
 */
public class LCRTCameraParam extends LCBaseCameraParam {
    /**
     * Not range-checked: values other than 0 and 1 are stored as given.
     */
    private int bateMode;

    public int getBateMode() {
        return bateMode;
    }

    public void setBateMode(int bateMode) {
        this.bateMode = bateMode;
    }
}
