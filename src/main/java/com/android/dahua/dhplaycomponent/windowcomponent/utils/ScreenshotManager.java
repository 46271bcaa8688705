/*
 * Saves and looks up play-window snapshots per camera. Each playInfo string is reduced to a
 * channel by taking its cameraID value, and the channel is MD5-hashed. That hash names the
 * snapshot file under the app's files dir and keys the in-memory map from hash to file path.
 * putScreenshot(playInfo, window) writes a snapshot and records its path, getScreenshotPath reads
 * the path back, and getScreenshotBitmap decodes the file on the shared ThreadPool. Saving and
 * bitmap loading do nothing until setScreenshotEnable(true) is called, while getScreenshotPath is
 * not gated.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.velvara.logmodule.LogHelperEx;
import com.lorreno.opensdk.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.utils.MD5Utils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: (截图管理，用于保存，取出截图以及获得通道号)<br>
 */
public class ScreenshotManager {

    private static final String TAG = ScreenshotManager.class.getSimpleName();
    /**
     * Gate for the save and bitmap-load methods, false by default.
     */
    private boolean mIsEnable = false;

    /**
     * Maps the MD5 of a channel to the absolute path of its snapshot file.
     */
    private final HashMap<String, String> mCache = new HashMap<String, String>();
    private ScreenshotManager() {
    }

    /**
     * Holder class: the singleton is built when getInstance first touches it, and class
     * initialization makes that happen once.
     */
    private static class Instance {
        public static final ScreenshotManager instance = new ScreenshotManager();
    }

    public void setScreenshotEnable(boolean isEnable){
        mIsEnable = isEnable;
    }
    public static ScreenshotManager getInstance() {
        return Instance.instance;
    }

    public void putScreenshot(String key,String path) {
        mCache.put(key, path);
    }

    /**
     * Captures the non-whitespace value of a cameraID field up to its first closing quote, so a
     * field like "cameraID":"abc" yields abc.
     */
    private final Pattern mIdPattern = Pattern.compile("\"cameraID\":\"(\\S+?)\"");
    /**
     * Remembers up to 20 channel lookups, keyed by the MD5 of the whole playInfo, so the regex
     * runs only on a cache miss.
     */
    private final LruCache<String, String> mChannelCache = new LruCache<String, String>(20);

    /**
     * Returns null when no cameraID is found, when hashing fails, or when no snapshot was recorded
     * for that channel.
     */
    public String getScreenshotPath(String playInfo){
        try {
            String channel = getChannel(playInfo);

            if (channel != null) {
                String md5Key = MD5Utils.getMD5(channel);
                String path = mCache.get(md5Key);
                return path;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public interface IScreenshotCallback{
        public void onGetBitmap(Bitmap bitmap);
    }

    /**
     * The listener runs on a pool thread, not the caller's, and only when a path is recorded. The
     * bitmap can still be null if the file cannot be decoded. Any exception is printed and the
     * callback is skipped.
     */
    public void getScreenshotBitmap(final String playInfo, final IScreenshotCallback listener){
        if (!mIsEnable) {
            return;
        }
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String channel = getChannel(playInfo);
                    if(channel != null){
                        String md5Key = MD5Utils.getMD5(channel);
                        String path = mCache.get(md5Key);
                        if (path != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            listener.onGetBitmap(bitmap);
                        }
                    }else{
                        LogHelperEx.i(TAG,"get channel error:" + playInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The snapshot goes to snapshot/<md5 of channel>.jpg in the app's files dir, and an older file
     * there is deleted first. The path is recorded as soon as snapShot has been called.
     */
    public void putScreenshot(String playInfo,LCOpenSDK_PlayWindow playWindow){
        if (!mIsEnable) {
            return;
        }
        try {
            Context context = playWindow.getWindowView().getContext();
            String channel = getChannel(playInfo);
            if(channel != null){
                String md5Key = MD5Utils.getMD5(channel);
                File dir = new File(context.getFilesDir(), "/snapshot/");

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, md5Key + ".jpg");
                String path = file.getAbsolutePath();

                if (file.exists()) {
                    file.delete();
                }

                playWindow.snapShot(path);

                putScreenshot(md5Key, path);
            }else{
                LogHelperEx.i(TAG,"get channel error:" + playInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the LRU cache first, then falls back to the regex and caches the match. A playInfo
     * with no cameraID is logged and gives null. It is not cached, so it is scanned again on each
     * call.
     */
    private String getChannel(String playInfo) {
        String channel = null;
        try {
            String md5Key = MD5Utils.getMD5(playInfo);
            String cache = mChannelCache.get(md5Key);
            if (cache != null) {
                channel = cache;
            } else {
                Matcher matcher = mIdPattern.matcher(playInfo);
                if (matcher.find()) {
                    if (matcher.groupCount() > 0) {
                        channel =
                                matcher.group(1);
                        mChannelCache.put(md5Key, channel);
                    }
                }else{
                    LogHelperEx.i(TAG, "error get channel:" + playInfo);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return channel;
    }
}
