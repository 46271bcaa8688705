/*
 * Callback pair for parsed replies: onDataReturn delivers a decoded value of type T with an
 * integer id for a device, and onError delivers a BleMessage instead.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser;

import com.velvara.technology.bluetoothsdk.protocol.Base.BleMessage;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;

public interface OnDataReturnListener<T>
{
    void onDataReturn(Device device, T dataBean, int id);

    void onError(Device device, BleMessage data);

}
