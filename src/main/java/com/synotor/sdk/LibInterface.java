/*
 * Only holds nested callback interfaces, whose implementers receive a result code and a Bundle of
 * data.
 */
package com.synotor.sdk;

import android.os.Bundle;

/**
 * Callback types of the door SDK.
 */
public interface LibInterface {

    /**
     * Result of a door operation: code 0 is success, anything else the SDK's error code.
     */
    interface ManagerCallback {
        void setResult(int code, Bundle data);
    }
}
