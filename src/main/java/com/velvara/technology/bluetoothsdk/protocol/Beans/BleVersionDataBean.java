/*
 * Wraps a version buffer set by the caller and returns it as NUL-terminated UTF-8. getBleVersion
 * needs setBleVersion called first.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;

public class BleVersionDataBean extends BaseDataBean {

    byte[] bleVersion;

    public String getBleVersion() {
        return Utils.byte2String(bleVersion, 0, bleVersion.length);
    }

    public void setBleVersion(byte[] bleVersion) {
        this.bleVersion = bleVersion;
    }
}
