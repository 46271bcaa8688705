/*
 * A stateless singleton that resolves a named cache folder for downloads, maps a text to an MD5
 * file name through MD5.GetMD5Code, and checks whether a path is an existing regular file.
 */
package cn.gallevel.bbfowner.util;

import android.content.Context;

import java.io.File;

/**
 * Folders and file names for downloaded files.
 */
public class FileSDCardUtil {
    private static final FileSDCardUtil instance = new FileSDCardUtil();

    private FileSDCardUtil() {
    }

    public static FileSDCardUtil getInstance() {
        return instance;
    }

    /**
     * The folder dirName under the app's external cache folder (the internal one when there is no
     * external storage), created if missing.
     */
    public String getDiskFileDir(Context context, String dirName) {
        File cache = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache takes its place.
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** File name for a URL: its MD5. */
    public String md5Encryption(String text) {
        return MD5.GetMD5Code(text);
    }

    public boolean fileIsExists(String path) {
        // isFile is false for folders as well as for missing paths; a null path gives false
        // without touching the disk.
        return path != null && new File(path).isFile();
    }
}
