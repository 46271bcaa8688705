/*
 * Turns the joined packets of an add-card reply into an AddCardResponseDataBean. BaseDataParser
 * calls parseData once the final packet has arrived and the error checks have passed. parseData
 * runs the joined bytes through decriptAndUnpack with this parser's Device, then fills the bean
 * from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddCardResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

public class AddCardResponseDataParser extends BaseDataParser<AddCardResponseDataBean> {
    public AddCardResponseDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // The add-finger and add-password parsers report the same 0x50 reply code, so this value
        // alone does not tell the three replies apart.
        return 0x50;
    }

    @Override
    protected AddCardResponseDataBean parseData() throws LockException{
        byte[] Data = UnpackRevDataUtil.combine(getDataList());
        // No byte 1 header check runs here, unlike BindDataParser, so any packet set that gets
        // past validLockException is decoded.
        Data = UnpackRevDataUtil.decriptAndUnpack(mDevice,Data);
        AddCardResponseDataBean AddCardResponseDataBean = new AddCardResponseDataBean();
        UnpackRevDataUtil.dataToObject(0, Data, AddCardResponseDataBean);
        return AddCardResponseDataBean;
    }
}
