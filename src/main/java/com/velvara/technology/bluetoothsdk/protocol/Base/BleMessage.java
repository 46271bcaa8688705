/*
 * The code is fixed at construction, and the bean is attached afterwards only when there is one,
 * so getDataBean returns null for plain errors. toString leaves out the bean part when it is null,
 * giving for example "BleMessage{errorCode=5}".
 */
package com.velvara.technology.bluetoothsdk.protocol.Base;

import com.velvara.technology.bluetoothsdk.protocol.Beans.BaseDataBean;

/**
 * Error report handed to OnDataReturnListener.onError: the LockException code and, for lock
 * incidents, the bean that was read with it.
 */
public class BleMessage {
    private int errorCode;
    private BaseDataBean dataBean;

    public BleMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public BaseDataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(BaseDataBean dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public String toString() {
        return "BleMessage{errorCode=" + errorCode + (dataBean == null ? "" : ", dataBean=" + dataBean) + "}";
    }
}
