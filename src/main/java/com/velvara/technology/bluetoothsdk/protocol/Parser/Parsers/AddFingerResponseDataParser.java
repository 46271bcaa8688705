/*
 * Decodes a finished add-fingerprint reply into an AddFingerResponseDataBean. BaseDataParser
 * gathers the packets and runs its error checks first. parseData then joins the packets, runs them
 * through decriptAndUnpack for mDevice, and maps the result onto the bean starting at offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.AddFingerResponseDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

public class AddFingerResponseDataParser extends BaseDataParser<AddFingerResponseDataBean> {
    public AddFingerResponseDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        // The add-card and add-password parsers report the same 0x50 code, so the bean type, not
        // this number, is what separates them.
        return 0x50;
    }

    @Override
    protected AddFingerResponseDataBean parseData() throws LockException{
        byte[] Data = UnpackRevDataUtil.combine(getDataList());
        // The reply is decrypted as a whole after joining, never packet by packet.
        Data = UnpackRevDataUtil.decriptAndUnpack(mDevice,Data);
        AddFingerResponseDataBean AddFingerResponseDataBean = new AddFingerResponseDataBean();
        UnpackRevDataUtil.dataToObject(0, Data, AddFingerResponseDataBean);
        return AddFingerResponseDataBean;
    }
}
