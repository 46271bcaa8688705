/*
 * Turns a log reply into a list of LockLogDataBean records, with two layouts chosen by
 * Utils.isEncrypt on the connected device's name. For the encrypted layout, parseData decrypts and
 * unpacks the joined packets, drops the first byte, and splits the rest with entry length 25. For
 * the plain layout, it requires 0x21 at byte 1 of every packet and splits the raw joined bytes
 * with entry length 9.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.LockLogDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

import java.util.List;

/**
 * 日志数据的解析器
 * <p>
 * 获取锁的日志
 */
public class LockLogDataParser extends BaseDataParser<List<LockLogDataBean>> {

    private static final String TAG = "LockLogDataParser";

    public LockLogDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // The name is read afresh on every call, and parseData makes the same check, so both
        // branches agree while the device name is unchanged. The encrypted layout reports 0x23 and
        // the plain one 0x21.
        if (Utils.isEncrypt(mDevice.getGatt().getDevice().getName())) {
            return 0x23;
        } else return 0x21;
    }

    @Override
    protected List<LockLogDataBean> parseData() throws LockException {
        if (Utils.isEncrypt(mDevice.getGatt().getDevice().getName())) {
            //数据解析
            byte[] revData = UnpackRevDataUtil.combine(getDataList());
            revData = UnpackRevDataUtil.decriptAndUnpack(mDevice, revData);
            byte countByte = revData[0];
            // The first unpacked byte is left out of the records. For example, 51 unpacked bytes
            // leave a 50-byte dataByte copied from index 1. An empty unpacked array gives length
            // -1, and the allocation throws NegativeArraySizeException, which is not a
            // LockException.
            byte[] dataByte = new byte[revData.length - 1];
            System.arraycopy(revData, 1, dataByte, 0, dataByte.length);

            List<LockLogDataBean> dataBeanlist = UnpackRevDataUtil.dataToList(0, dataByte, new LockLogDataBean().getClass(),
                    25);

            return dataBeanlist;
        } else {
            //验证错误码,exception会在BaseDataParser中抛出
            List<byte[]> datalist = getDataList();
            for (int j = 0; j < datalist.size(); j++) {
                if (datalist.get(j)[1] != 0x21) {
                    // A plain-layout reply with any packet lacking 0x21 at byte 1 is reported as
                    // code 1.
                    throw new LockException(1);
                }
            }

            //解析
            byte[] revData = UnpackRevDataUtil.combine(getDataList());
            // Plain-layout records are 9 bytes each, read from the undecrypted joined packets.
            List<LockLogDataBean> dataBeanlist = UnpackRevDataUtil.dataToList(0, revData, new LockLogDataBean().getClass(),
                    9);

            return dataBeanlist;
        }

    }

}
