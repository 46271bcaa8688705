/*
 * Each event carries the window index first, so one listener can tell apart downloads running in
 * several windows at once.
 */
package com.lorreno.opensdk;

/**
 * Record download events for the app, by window index: state codes, bytes received, progress.
 */
public interface LCOpenSDK_DownloadListener {
    void onDownloadState(int windowIndex, String code, int type);

    void onDownloadReceiveData(int windowIndex, int receivedSize);

    void onDownloadProgress(int windowIndex, float progress, int status);
}
