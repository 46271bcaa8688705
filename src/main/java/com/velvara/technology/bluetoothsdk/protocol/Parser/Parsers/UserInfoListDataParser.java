/*
 * Turns a user list reply into UserDataBean records. parseData joins the packets, decrypts and
 * unpacks them for the device, drops the first byte, and hands the remainder to dataToList with
 * entry length 27. It reports 0x35 as its reply code.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UserDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

import java.util.List;

public class UserInfoListDataParser extends BaseDataParser<List<UserDataBean>> {

    public UserInfoListDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        return 0x35;
    }

    @Override
    protected List<UserDataBean> parseData() throws LockException{
        byte[] revData = UnpackRevDataUtil.combine(getDataList());
        revData = UnpackRevDataUtil.decriptAndUnpack(mDevice,revData);
        byte countByte = revData[0];
        byte[] dataByte = new byte[revData.length - 1];
        // The copy starts at index 1, so the leading byte never reaches the records. For example,
        // 55 unpacked bytes give a 54-byte dataByte. An empty unpacked array makes the length -1
        // and throws NegativeArraySizeException.
        System.arraycopy(revData, 1, dataByte, 0, dataByte.length);

        List<UserDataBean> dataBeanlist = UnpackRevDataUtil.dataToList(0, dataByte, new UserDataBean().getClass(),
                27);
        return dataBeanlist;
    }
}
