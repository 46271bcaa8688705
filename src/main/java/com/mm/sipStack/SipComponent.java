/*
 * Wraps one native SIP stack instance, referenced by a long handle, and forwards configuration,
 * registration and call commands to it. Each public method logs its call, checks that the handle
 * is nonzero and then calls a private static native method that takes the handle as its last
 * argument. When the handle is zero the wrappers do nothing and return a neutral value: -1 for
 * ints, false for booleans and an empty string for the server info. The constructor creates the
 * native object and destroyObject releases it and zeroes the handle, after which every other
 * wrapper takes the zero branch.
 */
package com.mm.sipStack;

import android.util.Log;

public class SipComponent {
    private static final String TAG = "SipComponent";
    /**
     * Zero means no native object is held; set in the constructor and cleared by destroyObject, it
     * is the only per-instance state this class keeps.
     */
    private long mHandle;

    static {
        // Runs once when the class is initialized; the shared runtime library is loaded before the
        // component library so it is already present when the second one loads.
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("SipStackComponent");

        } catch (UnsatisfiedLinkError e) {
            // A load failure is only logged, so class initialization still succeeds and the first
            // native call later throws UnsatisfiedLinkError instead.
            Log.d(TAG, "loadLibrary failed:" + e.getMessage());
        }
    }

    /**
     * Same as new SipComponent(0).
     */
    public SipComponent() {
        this(0);
    }

    /**
     * The handle is stored before SetSipIndex runs, and the index goes straight to the native
     * method without the zero check the public setSipIndex applies.
     */
    public SipComponent(int idx) {
        Log.d(TAG, "create SipComponent object with index:" + idx);
        long handle = CreateObject();
        mHandle = handle;
        SetSipIndex(idx,handle);

    }

    /**
     * Every native is static and receives the handle explicitly, so the native side finds its
     * object through that value rather than through this Java instance.
     */
    private static native void AcceptCallingWithCid(int cid, long handle);

    public void acceptCallingWithCid(int cid) {
        Log.d(TAG, "acceptCallingWithCid cid:" + cid);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        AcceptCallingWithCid(cid, mHandle);
    }

    private static native void AddInviteHeader(String key, String value, long handle);

    public void addInviteHeader(String key, String value) {
        Log.d(TAG, "addInviteHeader key: " + key + "value: " + value);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        AddInviteHeader(key, value, mHandle);
    }

    private static native void CallingWithPhoneNumber(String phoneNum, long handle);

    /**
     * The full phone number is written to the debug log before being forwarded.
     */
    public void callingWithPhoneNumber(String phoneNum) {
        Log.d(TAG, "callingWithPhoneNumber phoneNum:" + phoneNum);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        CallingWithPhoneNumber(phoneNum, mHandle);
    }

    private static native long CreateObject();

    private static native void DestroyObject(long handle);

    /**
     * Unlike the other wrappers this skips the zero check, so a second call passes 0 to
     * DestroyObject; zeroing the handle afterwards makes later calls on this object log an error
     * and return their neutral value.
     */
    public void destroyObject() {
        Log.d(TAG, "destroyObject");
        DestroyObject(mHandle);
        mHandle = 0;
    }

    private static native int GetSipIndex(long handle);

    /**
     * Returns -1 without a handle; otherwise the index the native object reports, as set by the
     * constructor or setSipIndex.
     */
    public int getSipIndex() {
        Log.d(TAG, "getSipIndex");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return -1;
        }
        return GetSipIndex(mHandle);
    }

    private static native String GetSipServerInfo(long handle);

    /**
     * Empty string without a handle, otherwise whatever the native side returns.
     */
    public String getSipServerInfo() {
        Log.d(TAG, "getSipServerInfo");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return "";
        }
        return GetSipServerInfo(mHandle);
    }

    private static native void HangUpCallingWithCid(int cid, long handle);

    public void hangUpCallingWithCid(int cid) {
        Log.d(TAG, "hangUpCallingWithCid cid:" + cid);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        HangUpCallingWithCid(cid, mHandle);

    }

    private static native void OpenDoorWithCid(int cid, String passwd, long handle);

    public void openDoorWithCid(int cid, String passwd) {
        Log.d(TAG, "openDoorWithCid cid:" + cid);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        OpenDoorWithCid(cid, passwd, mHandle);

    }

    private static native void RecallingWithCid(int cid, long handle);

    public void recallingWithCid(int cid) {
        Log.d(TAG, "recallingWithCid cid:" + cid);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        RecallingWithCid(cid, mHandle);

    }

    private static native void RejectCallingWithCid(int cid, long handle);

    public void rejectCallingWithCid(int cid) {
        Log.d(TAG, "rejectCallingWithCid cid:" + cid);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        RejectCallingWithCid(cid, mHandle);

    }

    private static native void RejectDisturbWithCid(int cid, long handle);

    public void rejectDisturbWithCid(int cid) {
        Log.d(TAG, "rejectDisturbWithCid cid:" + cid);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        RejectDisturbWithCid(cid, mHandle);

    }

    private static native void RejectNoAuthWithCid(int cid, long handle);

    public void rejectNoAuthWithCid(int cid) {
        Log.d(TAG, "rejectNoAuthWithCid cid:" + cid);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        RejectNoAuthWithCid(cid, mHandle);

    }

    private static native int SendOption(String uri, String callInfo, long handle);

    /**
     * The int from SendOption is dropped, so callers cannot see whether sending succeeded.
     */
    public void  sendOption(String uri, String callInfo) {
        Log.d(TAG, "sendOption uri:" + uri +",callInfo:"+ callInfo) ;
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
             return ;
        }
       SendOption(uri, callInfo, mHandle);


    }

    private static native boolean SetCallInfo(String callInfo, long handle);

    /**
     * False means either no handle or a native refusal; the two cases differ only in that the
     * first writes an error log line.
     */
    public boolean setCallInfo(String callInfo) {
        Log.d(TAG, "setCallInfo callInfo:" + callInfo);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return false;
        }
        return SetCallInfo(callInfo, mHandle);

    }

    private static native void SetDisableLearnPort(boolean disable, long handle);

    public void setDisableLearnPort(boolean disable) {
        Log.d(TAG, "setDisableLearnPort disabled: " + disable);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        SetDisableLearnPort(disable, mHandle);

    }

    private static native void SetDisableRsp100(boolean disable, long handle);

    public void setDisableRsp100(boolean disable) {
        Log.d(TAG, "setDisableRsp100 disabled: " + disable);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        SetDisableRsp100(disable, mHandle);

    }

    private static native boolean SetHeader(String header, long handle);

    public boolean setHeader(String header) {
        Log.d(TAG, "setHeader header:" + header);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return false;
        }
        return SetHeader(header, mHandle);

    }

    private static native void SetMobileLogLevel(int logLevel, String logPath, long handle);

    public void setMobileLogLevel(int logLevel, String logPath) {
        Log.d(TAG, "setMobileLogLevel logLevel:" + logLevel);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        SetMobileLogLevel(logLevel, logPath, mHandle);

    }

    private static native int SetOptionListener(Object listener, long handle);

    /**
     * The listener is passed as a plain Object, and the int the native method returns is
     * discarded.
     */
    public void setOptionListener(ISipListener listener) {
        Log.d(TAG, "setOptionListener");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return ;
        }
        SetOptionListener(listener, mHandle);

    }

    private static native void SetPAI(String pai, long handle);

    public void setPAI(String pai) {
        Log.d(TAG, "setToUri pai:" + pai);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        SetPAI(pai, mHandle);

    }

    private static native void SetSipIndex(int index, long handle);

    public void setSipIndex(int index) {
        Log.d(TAG, "setSipIndex index:" + index);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        SetSipIndex(index, mHandle);

    }

    private static native void SetSipListener(Object listener, long handle);

    /**
     * Hands over the listener whose ISipListener methods are meant to receive register and call
     * events; with no handle the listener is not registered and nothing is reported back.
     */
    public void setSipListener(ISipListener listener) {
        Log.d(TAG, "setSipListener");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        SetSipListener(listener, mHandle);

    }

    private static native boolean SetSipProxyInfo(String proxyAddr, long handle);

    public boolean setSipProxyInfo(String proxyAddr) {
        Log.d(TAG, "setSipProxyInfo info:" + proxyAddr);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return false;
        }
        return SetSipProxyInfo(proxyAddr, mHandle);

    }

    private static native void SetToUri(String uri, long handle);

    public void setToUri(String uri) {
        Log.d(TAG, "setToUri uri:" + uri);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        SetToUri(uri, mHandle);

    }

    private static native void SipServerInfoChanged(long handle);

    public void sipServerInfoChanged() {
        Log.d(TAG, "sipServerInfoChanged");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        SipServerInfoChanged(mHandle);

    }

    private static native int Start(long handle);

    /**
     * Returns -1 without a handle, otherwise the native result code.
     */
    public int start() {
        Log.d(TAG, "start");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return -1;
        }
        return Start(mHandle);

    }

    private static native void StartRegister(long handle);

    public void startRegister() {
        Log.d(TAG, "startRegister");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        StartRegister(mHandle);

    }

    private static native int Stop(long handle);

    /**
     * Same -1 convention as start.
     */
    public int stop() {
        Log.d(TAG, "stop");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return -1;
        }
        return Stop(mHandle);

    }

    private static native int StopVideo(int cid, long handle);

    /**
     * The native int result is discarded.
     */
    public void stopVideo(int cid) {
        Log.d(TAG, "stopVideo cid:" + cid);
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        StopVideo(cid, mHandle);

    }

    private static native void UnRegister(long handle);

    /**
     * Guarded like the others; after destroyObject it is a logged no-op.
     */
    public void unRegister() {
        Log.d(TAG, "unRegister");
        if (mHandle == 0) {
            Log.e(TAG, "mHandle is null!");
            return;
        }
        UnRegister(mHandle);

    }

}
