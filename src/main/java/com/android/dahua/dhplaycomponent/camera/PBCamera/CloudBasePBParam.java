package com.android.dahua.dhplaycomponent.camera.PBCamera;

import java.io.Serializable;

/**
 * Playback parameters of a cloud-base platform camera.
 */
public class CloudBasePBParam implements Serializable {
}
