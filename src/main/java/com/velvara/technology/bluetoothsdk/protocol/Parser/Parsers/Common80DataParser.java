/*
 * Decodes a generic reply into a Common80DataBean and reports 0x00 as its reply code. parseData
 * joins the buffered packets, runs them through decriptAndUnpack for the device, and maps the
 * result from offset 0.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Common80DataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

public class Common80DataParser extends BaseDataParser<Common80DataBean> {

    public Common80DataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        return 0x00;
    }

    @Override
    public Common80DataBean parseData() throws LockException{
        //验证错误码,exception会在BaseDataParser中抛出
        if (getDataList() == null || getDataList().size() == 0) {
            throw new IllegalArgumentException("getDatalist() return null or getDataList() size = 0");
        }

        byte[] revData = UnpackRevDataUtil.combine(getDataList());
        revData = UnpackRevDataUtil.decriptAndUnpack(mDevice,revData);
        Common80DataBean bindDataBean = new Common80DataBean();
        UnpackRevDataUtil.dataToObject(0, revData, bindDataBean);

        return bindDataBean;
    }

}
