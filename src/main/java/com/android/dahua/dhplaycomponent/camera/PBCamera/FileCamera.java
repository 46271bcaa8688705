/*
 * Tags itself "FileCamera" and wraps the file parameters in a field of the same name, which
 * becomes the JSON key under Gson's default naming.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

/**
 * Playback of a local record file.
 */
public class FileCamera extends Camera {
    private FileCameraParam FileCamera;

    public FileCamera(FileCameraParam param) {
        this.className = "FileCamera";
        this.FileCamera = param;
    }

    public FileCameraParam getFileCameraParam() {
        return FileCamera;
    }
}
