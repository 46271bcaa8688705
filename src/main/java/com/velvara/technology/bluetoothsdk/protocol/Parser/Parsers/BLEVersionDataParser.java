/*
 * Wraps a version reply's joined bytes in a BleVersionDataBean unchanged. Unlike most parsers
 * here, it skips decriptAndUnpack and field mapping and hands the whole combined array to
 * setBleVersion.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.BleVersionDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

/**
 * 未使用加密
 */
public class BLEVersionDataParser extends BaseDataParser<BleVersionDataBean> {

    public BLEVersionDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // Reports 0 as the reply code. parseData checks no command byte in the packets.
        return 0;
    }

    @Override
    protected BleVersionDataBean parseData() throws LockException {
        byte[] Data = UnpackRevDataUtil.combine(getDataList());
        BleVersionDataBean bean = new BleVersionDataBean();
        // The bean receives the combined array exactly as returned, with nothing stripped or
        // decoded.
        bean.setBleVersion(Data);
        return bean;
    }
}
