// Stand-in for the open SDK's cloud task base (com.lorreno.opensdk.media.RunnableRest): tasks run in
// order on one worker thread, and a task whose tag was queued again since it started is told to stop
// (getBreakPoint). Every cloud query answers that the service cannot be reached: the device status
// sets mErrorCode to "503000" (service unavailable) and returns no device; addresses, handles and
// encryption details are absent.
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.LCOpenSDK_Define;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public abstract class RunnableRest {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Map<String, Long> LATEST_BY_TAG = new ConcurrentHashMap<>();
    private static final AtomicLong SEQUENCE = new AtomicLong();

    /** "0" after a successful cloud query, otherwise the failure code. */
    protected String mErrorCode = "0";
    private String mTag = "";

    /**
     * @param requestTime the id this task was queued with; pass it to getBreakPoint
     */
    public abstract void run(long requestTime);

    /**
     * Queues a task. Tasks share one worker thread and run in the order queued.
     *
     * @param tag  groups the tasks of one window or function; a newer task for a tag supersedes the older
     * @param type 1 start, 2 stop
     * @param flag unused here
     */
    public static void addTask(final RunnableRest task, String tag, int type, int flag) {
        final long id = SEQUENCE.incrementAndGet();
        task.mTag = tag == null ? "" : tag;
        LATEST_BY_TAG.put(task.mTag, id);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                task.run(id);
            }
        });
    }

    /** True when another task was queued under this task's tag after this one. */
    protected boolean getBreakPoint(long requestTime) {
        Long latest = LATEST_BY_TAG.get(mTag);
        return latest != null && latest != requestTime;
    }

    public static boolean checkServerConfig(String serverConfig) {
        return false;
    }

    protected Device getDeviceStatus(String token, String deviceId) {
        mErrorCode = LCOpenSDK_Define.DHHTTPCode.STATE_DHHTTP_SERVER_UNVALILABLE;
        return null;
    }

    protected int getEncrtptDetail(String token, String deviceId, String channelId) {
        return -1;
    }

    protected long getNetsdk(String token, String deviceId, int waitTime) {
        return 0;
    }

    protected String getPlayAddress(String path, String token, String deviceId, boolean encrypt) {
        return null;
    }

    protected String getP2PPlayAddress(String token, String deviceId, int platForm, String fileId) {
        return null;
    }

    protected String getP2PPlayAddress(String token, String deviceId, int channelId, int platForm, int bateMode) {
        return null;
    }

    protected String getP2PPlayAddress(String token, String deviceId, int channelId, int platForm,
                                       long startTime, long endTime) {
        return null;
    }

    protected String getEasy4ipP2PPlayAddress(String token, String deviceId, Device device) {
        return null;
    }

    protected String getEasy4ipP2PPlayAddress(String token, String deviceId, int channelId, int bateMode, Device device) {
        return null;
    }

    protected String getEasy4ipP2pPlayAddress(String token, String deviceId, int channelId, long startTime,
                                              long endTime, Device device) {
        return null;
    }

    protected String getCloudPlayAddress(String token, String deviceId, String channelId, String recordId, int recordType) {
        return null;
    }

    protected String getCloudRecordDomain(String token) {
        return null;
    }

    protected String getCloudRecordEncryptDomain(String token) {
        return null;
    }
}
