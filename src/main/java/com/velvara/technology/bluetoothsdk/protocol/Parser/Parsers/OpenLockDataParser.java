/*
 * Decodes the unlock reply into an OpenLockDataBean, with two paths chosen by Utils.isEncrypt on
 * the device name. The encrypted path decrypts and unpacks the joined packets before mapping them
 * from offset 0. The plain path first requires 0x11 at byte 1 of every packet, then maps the raw
 * joined bytes. getRevCmdCode picks its code with the same name test.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.OpenLockDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

import java.util.List;

public class OpenLockDataParser extends BaseDataParser<OpenLockDataBean> {

    public OpenLockDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // The encrypted path reports 0x21, the plain path 0x11. The name is read on each call, so
        // this and parseData match only while it stays the same.
        if (Utils.isEncrypt(mDevice.getGatt().getDevice().getName())) {
            return 0x21;
        } else return 0x11;
    }

    @Override
    protected OpenLockDataBean parseData() throws LockException {
        if (Utils.isEncrypt(mDevice.getGatt().getDevice().getName())) {
            //验证错误码,exception会在BaseDataParser中抛出

            byte[] revData = UnpackRevDataUtil.combine(getDataList());
            // No byte 1 check runs on the encrypted path, so header validation there rests on
            // validLockException in the base class.
            revData = UnpackRevDataUtil.decriptAndUnpack(mDevice,revData);
            OpenLockDataBean openLockDataBean = new OpenLockDataBean();
            UnpackRevDataUtil.dataToObject(0, revData, openLockDataBean);
            return openLockDataBean;
        } else {
            List<byte[]> datalist = getDataList();
            for (int j = 0; j < datalist.size(); j++) {
                // Each plain packet must carry 0x11. Any other value yields code 1, which
                // addDataList delivers through onError.
                if (datalist.get(j)[1] != 0x11) {
                    throw new LockException(1);
                }
            }

            //解析
            byte[] revData = UnpackRevDataUtil.combine(getDataList());
            OpenLockDataBean openLockDataBean = new OpenLockDataBean();
            UnpackRevDataUtil.dataToObject(0, revData, openLockDataBean);

            return openLockDataBean;
        }

    }
}
