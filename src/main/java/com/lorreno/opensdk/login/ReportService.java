/*
 * Repeats a pull-stream report for one device stream on a timer and sends a stop report when
 * stopped, both through Login. The client ID is static, so every instance uses the value last set
 * through Login.setClientId.
 */
package com.lorreno.opensdk.login;

import com.lorreno.common.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class ReportService {

    private TimerTask mTask;
    private Timer mTimer;
    private String mDeviceId;
    private int mChannelId;
    private int mStreamMode;

    private static final String tag = "LCSDK";
    private static String mClientId = "";

    public static void setClientId(String clientId) {
        ReportService.mClientId = clientId;
    }

    public void startReport(final String deviceId, final int channelId, final int streamMode, final int streamType) {
        mDeviceId = deviceId;
        mChannelId = channelId;
        mStreamMode = streamMode;
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                Logger.d(tag, "reportPullStream");
                Login.getInstance().reportPullStream(mClientId, deviceId, channelId, streamMode, streamType);
            }
        };
        // The first report fires immediately, then every 10,000 ms on the timer's own thread.
        mTimer.schedule(mTask, 0, 10 * 1000);
    }

    public void stopReport() {
        Logger.d(tag, "stop Report");
        // Nothing was started, or it was already stopped, so no stop report is sent.
        if (mTimer == null && mTask == null) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        Logger.d(tag, "reportStopPullStream");
        // Sent on a new thread using the IDs saved by startReport, so the caller is not blocked by
        // the report call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Login.getInstance().reportStopPullStream(mClientId, mDeviceId, mChannelId, mStreamMode);
            }
        }).start();
    }
}
