/*
 * Decodes a bind reply into a BindDataBean without decryption. parseData first requires every
 * buffered packet to carry the bind command at byte 1, then maps the joined bytes onto the bean
 * from offset 0. A mismatch becomes an onError callback through BaseDataParser.addDataList.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import android.util.Log;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Beans.BindDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

import java.util.List;

/**
 * 绑定数据的解析器
 */
public class BindDataParser extends BaseDataParser<BindDataBean> {

    private static final String TAG = "BindDataParser";

    public BindDataParser(Device device) {
        super(device);
    }

    @Override
    public int getRevCmdCode() {
        return 0x22;
    }

    @Override
    public BindDataBean parseData() throws LockException {

        //验证错误码,exception会在BaseDataParser中抛出
        List<byte[]> datalist = getDataList();
        for (int j = 0; j < datalist.size(); j++) {
            // A single packet with a byte 1 other than 0x22 aborts with code 1. The offending
            // value is logged first, and the base class still clears the list afterwards.
            if (datalist.get(j)[1] != 0x22) {
                Log.d(TAG, "cmd: " + datalist.get(j)[1]);
                throw new LockException(1);
            }
        }
        //解析
        byte[] revData = UnpackRevDataUtil.combine(getDataList());
        BindDataBean bindDataBean = new BindDataBean();
        UnpackRevDataUtil.dataToObject(0, revData, bindDataBean);
        return bindDataBean;
    }

}
