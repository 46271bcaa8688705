/*
 * The path is fixed at construction and has no setter. The constructor does not check it, so a
 * null or empty path passes through unchanged.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import java.io.Serializable;

/**
 * A local record file to play.
 */
public class FileCameraParam implements Serializable {
    private String filePath;

    public FileCameraParam(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
