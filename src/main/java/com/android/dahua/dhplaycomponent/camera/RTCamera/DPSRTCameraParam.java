/*
 * Getter-only holder: realInfo stays null unless it is filled by reflection. Callers of
 * getRealInfo must check for null before reading the stream type.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import java.io.Serializable;

/**
 * Live view through a DPS platform: the real-play details, when given.
 */
public class DPSRTCameraParam implements Serializable {
    private RealInfo realInfo;

    public RealInfo getRealInfo() {
        return realInfo;
    }

    /**
     * Static nested class, so it can exist and be deserialised without an outer instance.
     */
    public static class RealInfo implements Serializable {
        private int streamType;

        public int getStreamType() {
            return streamType;
        }
    }
}
