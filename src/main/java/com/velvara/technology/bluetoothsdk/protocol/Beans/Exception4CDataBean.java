/*
 * Holds one exit-reason byte and exposes it for comparison with the two constants.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

public class Exception4CDataBean extends BaseDataBean {

    public static final int LOCK_EXIT_REASON_BUTTON = 0x00;   //按开锁按钮退出
    public static final int LOCK_EXIT_REASON_TIME_OUT = 0x01;   //开锁超时退出

    @FieldSort(order = 0)
    byte btExitReason;

    public Exception4CDataBean() {

    }

    public int getBtExitReason() {

        // The byte is returned signed, as stored.
        return btExitReason;
    }

}
