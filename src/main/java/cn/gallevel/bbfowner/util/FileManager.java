/*
 * Names a timestamped JPEG file in the app's own picture folder for the camera to write into; only
 * the folder is created, never the file.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files the camera writes to.
 */
public class FileManager {

    /** A new, not yet existing file IMG_yyyyMMdd_HHmmss.jpg in the app's picture folder. */
    public static File getImgFile(Context context) {
        File dir = context.getExternalFilesDir("Pictures");
        // getExternalFilesDir returns null when shared storage is unavailable, and internal
        // storage is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        // Names go down to the second, so two calls within the same second return the same path.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }
}
