/*
 * Parses the admin-password check reply into a Common80DataBean. parseData first requires 0x0E at
 * byte 1 of every buffered packet, then decrypts and unpacks the joined packets and maps the
 * result from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

import java.util.List;

/**
 * 校验管理员密码
 */
public class ValidAdminPswDataParser extends BaseDataParser<Common80DataBean> {
    public ValidAdminPswDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        return 0x80;
    }

    @Override
    protected Common80DataBean parseData() throws LockException{
        List<byte[]> datalist = getDataList();
        for (int j = 0; j < datalist.size(); j++) {
            // The reply code reported is 0x80, but the packets themselves must carry 0x0E at byte
            // 1. Any other value aborts with code 1 before decryption.
            if (datalist.get(j)[1] != 0x0E) {
                throw new LockException(1);
            }
        }

        byte[] revData = UnpackRevDataUtil.combine(getDataList());
        // Decryption runs only after the header loop passes, so a rejected reply is never decoded.
        revData = UnpackRevDataUtil.decriptAndUnpack(mDevice,revData);

        Common80DataBean common80DataBean = new Common80DataBean();
        UnpackRevDataUtil.dataToObject(0, revData, common80DataBean);

        return common80DataBean;    }
}
