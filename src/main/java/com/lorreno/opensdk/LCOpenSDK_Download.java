/*
 * Starts and stops downloads of device recordings for a numbered window and reports the results to
 * one static listener. Each startDownload variant queues a RunnableRest task under the key window
 * index + "Download". The task loads the current REST config into the shared BusinessManager,
 * turns a DownloadParam into a string and has prepare() return JSON. A "code" of "0" passes that
 * JSON to DownloadManager, and any other code goes to the listener with its "type". setListener
 * must be called before any download that could fail, because failures call mListener directly.
 */
package com.lorreno.opensdk;

import com.lorreno.common.business.BusinessManager;
import com.lorreno.common.download.DownloadListener;
import com.lorreno.common.download.DownloadManager;
import com.lorreno.common.download.DownloadParam;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.RestApiConfig;
import com.lorreno.opensdk.media.MainThreadScheduler;
import com.lorreno.opensdk.media.RunnableRest;

import org.json.JSONException;
import org.json.JSONObject;

public class LCOpenSDK_Download {
    private static final String TAG = "LCOpenSDK_Download";
    /**
     * Null until setListener is called, so a failed prepare before then throws
     * NullPointerException.
     */
    static LCOpenSDK_DownloadListener mListener;
    private static BusinessManager mBusiness = new BusinessManager();
    /**
     * Record type used by the shortest startDownload overload.
     */
    private static final int ALARM_RECORD = 1000;

    static {
        // Runs once at class load, before any download call can use mBusiness.
        Loader.init();
        mBusiness.createBusiness("");
    }

    /**
     * Chains to the next overload with ALARM_RECORD, which in turn uses deviceId as the decrypt
     * key.
     */
    public static void startDownload(int windowIndex, String filepath, String token, String recordId, String deviceId, String channelId, int timeout) {
        startDownload(windowIndex, filepath, token, recordId, deviceId, channelId, ALARM_RECORD, timeout);
    }

    public static void startDownload(int windowIndex, String filepath, String token, String recordId, String deviceId, String channelId, int recordType, int timeout) {
        // the device id doubles as the encrypt key
        startDownload(windowIndex, filepath, token, recordId, deviceId, channelId, deviceId, recordType, timeout);
    }

    /**
     * Time-based variant: starts from startTime at the given speed instead of naming a record id.
     */
    public static void startDownload(final String token, final String deviceId, final int windowIndex, final String fileNameWithPath, final String extra, final String decryptkey, final int startTime, final int recordType, final float speed) {
        RunnableRest rest = new RunnableRest() {
            @Override
            public void run(long currentTime) {
                Logger.d(TAG, "startDownload...");
                RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
                mBusiness.initRestApi(config);
                DownloadParam param;
                param = new DownloadParam(token, "", false, decryptkey, startTime, speed, "", "", deviceId, 0, 1, false, 0L, 0L, fileNameWithPath, recordType);
                String localUrl = mBusiness.prepare(param.toString());
                try {
                    JSONObject jObj = new JSONObject(localUrl);
                    // A missing "code" or "type" throws JSONException, which is only printed, so
                    // the listener hears nothing.
                    if (jObj.getString("code").equals("0")) {
                        DownloadManager.startDownloadWithJsonString(windowIndex, jObj.toString());
                    } else {
                        mListener.onDownloadState(windowIndex, jObj.getString("code"), jObj.getInt("type"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The task is keyed by window, e.g. window 2 gives "2Download". stopDownload queues under
        // the same key with 2 in place of 1.
        RunnableRest.addTask(rest, windowIndex + "Download", 1, 1);
    }

    public static void startDownload(final int windowIndex, final String filepath, final String token, final String recordId, final String deviceId, final String channelId, final String decryptKey, final int recordType, final int timeout) {
        RunnableRest rest = new RunnableRest() {
            @Override
            public void run(long currentTime) {
                Logger.d(TAG, "startDownload...");
                RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
                mBusiness.initRestApi(config);
                // A non-numeric channelId throws NumberFormatException, which the JSONException
                // catch below does not handle.
                DownloadParam param = new DownloadParam(token, "", "", true, decryptKey, timeout, 0, deviceId, Integer.valueOf(channelId).intValue(), recordId, recordType, filepath, 1);
                String localUrl = mBusiness.prepare(param.toString());
                try {
                    JSONObject jObj = new JSONObject(localUrl);
                    if (jObj.getString("code").equals("0")) {
                        DownloadManager.startDownloadWithJsonString(windowIndex, jObj.toString());
                    } else {
                        mListener.onDownloadState(windowIndex, jObj.getString("code"), jObj.getInt("type"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        RunnableRest.addTask(rest, windowIndex + "Download", 1, 1);
    }

    /**
     * Runs on the caller's thread instead of the task queue, and returns 0 whatever the outcome.
     */
    public static int startDownloadWithJsonString(final int windowIndex, String downloadJson) {
        Logger.d(TAG, "startDownloadWithJsonString: ");
        RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
        mBusiness.initRestApi(config);
        String localUrl = mBusiness.prepare(downloadJson);
        try {
            JSONObject jobj = new JSONObject(localUrl);
            if (jobj.getString("code").equals("0")) {
                DownloadManager.startDownloadWithJsonString(windowIndex, jobj.toString());
            } else {
                mListener.onDownloadState(windowIndex, jobj.getString("code"), jobj.getInt("type"));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return 0;
    }

    public static void setListener(final LCOpenSDK_DownloadListener listener) {
        LCOpenSDK_Download.mListener = listener;
        // Only onDownloadState is moved to the main thread. Data and progress callbacks run on
        // whichever thread DownloadManager uses. Each callback reads mListener when it fires, so a
        // later setListener redirects all three.
        DownloadManager.setListener(new DownloadListener() {
            @Override
            public void onDownloadState(final int windowIndex, final String code, final int type) {
                MainThreadScheduler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDownloadState(windowIndex, code, type);
                    }
                });
            }

            @Override
            public void onDownloadReceiveData(final int windowIndex, final int receivedSize) {
                mListener.onDownloadReceiveData(windowIndex, receivedSize);
            }

            @Override
            public void onDownloadProgress(final int windowIndex, final float progress, final int status) {
                mListener.onDownloadProgress(windowIndex, progress, status);
            }

        });
    }

    public static LCOpenSDK_DownloadListener getListener() {
        return mListener;
    }

    /**
     * Queued under the same per-window key as the start tasks.
     */
    public static void stopDownload(final int windowIndex) {
        RunnableRest rest = new RunnableRest() {
            @Override
            public void run(long currentTime) {
                DownloadManager.stopDownload(windowIndex);
            }
        };
        RunnableRest.addTask(rest, windowIndex + "Download", 2, 1);
    }
}
