/*
 * Groups of permission names, each ready to pass as the array argument of
 * PermissionUtil.requestPermissions.
 */
package com.velvara.permission.constant;

import android.Manifest;

/**
 * Runtime permissions grouped by what a screen needs them for.
 */
public class PermissionConstant {
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
