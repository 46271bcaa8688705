/*
 * Decodes an unbind reply into an UnBindDataBean without decryption. parseData checks that every
 * buffered packet carries 0x02 at byte 1, then maps the joined bytes onto the bean from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.UnBindDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

import java.util.List;

/**
 * 解除绑定数据的解析器
 */
public class UnBindDataParser extends BaseDataParser<UnBindDataBean> {
    public UnBindDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        return 2;
    }

    @Override
    public UnBindDataBean parseData() throws LockException{
        List<byte[]> datalist = getDataList();
        for (int j = 0; j < datalist.size(); j++) {
            // The required header matches the reply code 2 returned above. One mismatching packet
            // aborts with code 1, and nothing is decoded.
            if (datalist.get(j)[1] != 0x02) {
                throw new LockException(1);
            }
        }

        //解析
        byte[] revData = UnpackRevDataUtil.combine(getDataList());
        // The bytes are used as joined; no decriptAndUnpack step runs here.
        UnBindDataBean bindDataBean = new UnBindDataBean();
        UnpackRevDataUtil.dataToObject(0, revData, bindDataBean);
        return bindDataBean;
    }
}
