/*
 * Parses the reply to the exit-registration-mode request into a Common80DataBean. The joined
 * packets are decrypted and unpacked with the device, then mapped onto the bean from offset 0,
 * with no per-packet header check.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

/**
 * 退出注册模式
 */
public class ExitRegModeDataParser extends BaseDataParser<Common80DataBean> {
    public ExitRegModeDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // ValidAdminPswDataParser shares this 0x80 code and bean type but also requires 0x0E at
        // byte 1 of every packet.
        return 0x80;
    }

    @Override
    protected Common80DataBean parseData() throws LockException{
        byte[] revData = UnpackRevDataUtil.combine(getDataList());
        // Decryption applies to the combined reply, so all packets must be present before this
        // runs, which addDataList ensures.
        revData = UnpackRevDataUtil.decriptAndUnpack(mDevice,revData);
        Common80DataBean common80DataBean = new Common80DataBean();
        UnpackRevDataUtil.dataToObject(0, revData, common80DataBean);

        return common80DataBean;
    }
}
