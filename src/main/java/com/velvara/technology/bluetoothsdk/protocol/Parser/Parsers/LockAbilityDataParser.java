/*
 * Reads the lock's capability reply into a LockAbilityDataBean. The base class buffers the packets
 * and runs the error checks. parseData then joins, decrypts and unpacks them for mDevice and maps
 * the bytes onto the bean from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockAbilityDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

/**
 * 获取锁的能力
 */
public class LockAbilityDataParser extends BaseDataParser<LockAbilityDataBean> {

    public LockAbilityDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // Returns the fixed reply code 0x4A, with no encrypted or plain variant.
        return 0x4A;
    }


    @Override
    protected LockAbilityDataBean parseData() throws LockException{
        //验证错误码,exception会在BaseDataParser中抛出

        byte[] revData = UnpackRevDataUtil.combine(getDataList());
        // Unlike the bind and unbind parsers, this one checks no byte 1 header before decoding.
        revData = UnpackRevDataUtil.decriptAndUnpack(mDevice,revData);
        LockAbilityDataBean lockAbilityBean = new LockAbilityDataBean();
        UnpackRevDataUtil.dataToObject(0, revData, lockAbilityBean);
        return lockAbilityBean;
    }
}
