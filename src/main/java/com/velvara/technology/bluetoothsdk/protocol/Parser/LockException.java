/*
 * Checked exception carrying one integer error code, normally one of the ERROR_ or EXCEPTION_
 * constants, plus an optional data bean. getBLEMessage packs the code and the bean into a
 * BleMessage, the same type that OnDataReturnListener.onError receives.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser;

import com.velvara.technology.bluetoothsdk.protocol.Base.BleMessage;
import com.velvara.technology.bluetoothsdk.protocol.Beans.BaseDataBean;

/**
 * 锁错误
 * 包括指令错误，校验错误
 * 故意使能，门锁超时未使能，门锁点按钮退出，门锁已经被别手机使能
 */

public class LockException extends Exception
{
    public static final int ERROR_CMD = 0x01;                      // 下行指令错误

    public static final int ERROR_DATA = 0x02;                     // 校验错误

    public static final int ERROR_LOCK_EXCEPTION = 0x03;           // 门锁异常

    public static final int EXCEPTION_LOCK_EXIT_REASON_TIME_OUT = 0x04;     // 门锁超时未输入密码

    public static final int EXCEPTION_LOCK_EXIT_REASON_EXIT_BUTTON = 0x05;  // 按退出按钮退出

    public static final int EXCEPTION_FORCE_LOCK = 0x06;  // 故意使能

    public static final int EXCEPTION_LOCK_ALREADY_LOGIN = 0x07;  // 门锁已经被别的手机使能

    /**
     * Kept exactly as passed to the constructor; it is not checked against the constants and not
     * handed to Exception, so getMessage returns null.
     */
    private int errorCode;                     // lock message

    /**
     * Null until setDataBean is called.
     */
    private BaseDataBean dataBean;

    public LockException(int errorCode)
    {


        this.errorCode = errorCode;
    }
    public void setDataBean(BaseDataBean dataBean) {
        this.dataBean = dataBean;
    }
    public BaseDataBean getDataBean() {
        return dataBean;
    }
    public BleMessage getBLEMessage()
    {
        // A new message is built on every call from the current fields, so a bean set after an
        // earlier call appears in later ones.
        BleMessage message = new BleMessage(errorCode);
        message.setDataBean(dataBean);
        return message;
    }
}
