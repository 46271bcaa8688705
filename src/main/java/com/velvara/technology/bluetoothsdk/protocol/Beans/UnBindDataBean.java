/*
 * Holds a single unbind result byte; success only when it equals 1.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

public class UnBindDataBean extends BaseDataBean {

    @FieldSort(order = 0)
    byte result;

    public boolean getResult() {

        return result == 0x01;
    }

}
