/*
 * Tags itself "CommunityCloudRTCamera" and stores its parameters under a field of the same name.
 * It has no getter, so those parameters are read only by reflection, such as serialisation.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Live view of a door station through the community management cloud.
 */
public class CommunityCloudRTCamera extends Camera {
    private CommunityCloudRTCameraParam CommunityCloudRTCamera;

    public CommunityCloudRTCamera(CommunityCloudRTCameraParam param) {
        this.className = "CommunityCloudRTCamera";
        this.CommunityCloudRTCamera = param;
    }
}
