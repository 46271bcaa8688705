/*
 * Builds an AddPasswordResponseDataBean from a complete add-password reply. The base class buffers
 * the packets until the final-flag packet, checks them for lock error frames, then calls
 * parseData. parseData joins the packets, decrypts and unpacks them with the device, and fills the
 * bean from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddPasswordResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

public class AddPasswordResponseDataParser extends BaseDataParser<AddPasswordResponseDataBean> {
    public AddPasswordResponseDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // This is the same 0x50 code the add-card and add-finger parsers return.
        return 0x50;
    }

    @Override
    protected AddPasswordResponseDataBean parseData() throws LockException{
        byte[] Data = UnpackRevDataUtil.combine(getDataList());
        // Any failure inside decriptAndUnpack that surfaces as a LockException reaches the
        // listener's onError through addDataList.
        Data = UnpackRevDataUtil.decriptAndUnpack(mDevice,Data);
        AddPasswordResponseDataBean AddPasswordResponseDataBean = new AddPasswordResponseDataBean();
        UnpackRevDataUtil.dataToObject(0, Data, AddPasswordResponseDataBean);
        return AddPasswordResponseDataBean;
    }
}
