// Stand-in for the device network SDK (com.company.NetSDK.INetSDK, a JNI library not shipped):
// no device can be searched, initialised or logged in to; every call fails and GetLastError says so.
package com.company.NetSDK;

public class INetSDK {
    /** Error reported by every call: the native network SDK is not present. */
    public static final int ERROR_SDK_UNAVAILABLE = -1;

    private static volatile int lastError = 0;

    public static int GetLastError() {
        return lastError;
    }

    public static long StartSearchDevices(CB_fSearchDevicesCB callback) {
        lastError = ERROR_SDK_UNAVAILABLE;
        return 0;
    }

    public static boolean StopSearchDevices(long searchHandle) {
        lastError = ERROR_SDK_UNAVAILABLE;
        return false;
    }

    public static boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out,
                                         int waitTime, String localIp) {
        lastError = ERROR_SDK_UNAVAILABLE;
        return false;
    }

    public static boolean InitDevAccountByIP(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out,
                                             int waitTime, String localIp, String deviceIp) {
        lastError = ERROR_SDK_UNAVAILABLE;
        return false;
    }

    public static long LoginEx2(String ip, int port, String user, String password, int specCap,
                                Object capParam, Object deviceInfo, Integer error) {
        lastError = ERROR_SDK_UNAVAILABLE;
        return 0;
    }
}
