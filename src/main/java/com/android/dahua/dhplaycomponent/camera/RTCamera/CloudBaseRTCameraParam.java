/*
 * Has only getters, so cameraID and streamType get their values by reflection, such as
 * deserialisation. Until then they read as null and 0.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import java.io.Serializable;

/**
 * Live view of a cloud-base camera: its camera id and stream type.
 */
public class CloudBaseRTCameraParam implements Serializable {
    private String cameraID;
    private int streamType;

    public String getCameraID() {
        return cameraID;
    }

    public int getStreamType() {
        return streamType;
    }
}
