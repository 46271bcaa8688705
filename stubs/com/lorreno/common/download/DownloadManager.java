// Stand-in for the open SDK's native record downloader (com.lorreno.common.download.DownloadManager, JNI):
// nothing can be downloaded; a start is answered with the "download failed" state.
package com.lorreno.common.download;

import com.lorreno.opensdk.LCOpenSDK_Define;

public class DownloadManager {
    private static volatile DownloadListener sListener;

    public static void setListener(DownloadListener listener) {
        sListener = listener;
    }

    public static void startDownloadWithJsonString(int windowIndex, String downloadJson) {
        DownloadListener listener = sListener;
        if (listener != null) {
            listener.onDownloadState(windowIndex, LCOpenSDK_Define.HLSCode.HLS_DOWNLOAD_FAILD,
                    LCOpenSDK_Define.ProtoType.RESULT_PROTO_TYPE_HLS);
        }
    }

    public static void stopDownload(int windowIndex) {
    }
}
