/*
 * Has the same three events and signatures as LCOpenSDK_DownloadListener, so each call can be
 * forwarded unchanged.
 */
package com.lorreno.common.download;

/**
 * Events of the record downloader, by window index.
 */
public interface DownloadListener {
    void onDownloadState(int windowIndex, String code, int type);

    void onDownloadReceiveData(int windowIndex, int receivedSize);

    void onDownloadProgress(int windowIndex, float progress, int status);
}
