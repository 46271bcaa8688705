/*
 * Getter-only, so streamType reads 0 until it is set by reflection.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import java.io.Serializable;

/**
 * Live view of an express-platform camera: its stream type.
 */
public class ExpressRTCameraParam implements Serializable {
    private int streamType;

    public int getStreamType() {
        return streamType;
    }
}
