/*
 * Collects the packets of one lock reply and, when the last packet arrives, checks it for error
 * frames, lets a subclass decode it, and reports the result or error to a listener. Callers feed
 * each received packet to addDataList. The shared dataList holds packets until a final-flag packet
 * triggers validLockException, parseData and getRevCmd in that order, and the list is then cleared
 * whatever the outcome. Subclasses supply getRevCmdCode and parseData and read the packets through
 * getDataList.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Exception4CDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Beans.IncidentTypeDataBean;
import com.velvara.technology.bluetoothsdk.protocol.Parser.LockException;
import com.velvara.technology.bluetoothsdk.protocol.Parser.OnDataReturnListener;
import com.velvara.technology.bluetoothsdk.protocol.Parser.UnpackRevDataUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataParser<T> {

    /**
     * Holds the packets of the reply in progress, in arrival order. Because it is emptied after
     * each complete reply, one instance handles one reply at a time.
     */
    protected List<byte[]> dataList = new ArrayList<>();

    protected Device mDevice;
    public BaseDataParser(Device mDevice) {
        this.mDevice = mDevice;
    }

    public OnDataReturnListener<T> dataReturnListener;

    /**
     * 为解析出来的list赋值
     *
     * @param revData 要赋值的数据
     * @return 是否已经解析完一包数据
     */
    public boolean addDataList(byte[] revData) {
        // A negative first byte, meaning the high bit is set (0x80 reads as -128), marks the last
        // packet, while 0x01 means more follow. An empty array throws
        // ArrayIndexOutOfBoundsException before anything is stored.
        byte packFlag = revData[0];
        dataList.add(revData);
        if (packFlag < 0) {//解析完成，通知客户端解析完成，清空datalist
            try {
                // This check runs before parseData so an error frame reaches onError instead of
                // being decoded into a data bean.
                validLockException();   //解析前验证
                T Data = parseData();
                int revCmd = getRevCmd();
                if (dataReturnListener != null) {
                    dataReturnListener.onDataReturn(mDevice, Data, revCmd);
                }
            } catch (LockException e) {
                e.printStackTrace();
                if (dataReturnListener != null) {
                    dataReturnListener.onError(mDevice, e.getBLEMessage());
                }
            } finally {
                // The clear also runs when parseData throws an unchecked exception such as
                // Common80DataParser's IllegalArgumentException. That exception is not caught here
                // and reaches the caller after the list is reset.
                getDataList().clear();
            }
            return true;
        }
        return false;
    }

    /**
     * 获知锁的回复指令,由子类实现
     */
    public abstract int getRevCmdCode();

    /**
     * 将datalist中的有效数据转换为list并返回
     * 都不带cmd指令
     */
    protected abstract T parseData() throws LockException;

    /**
     * 获取锁回复的数据帧的cmdCode
     */
    private int getRevCmd() {

        byte[] revData = UnpackRevDataUtil.combine(getDataList());
        byte[] decryByte = Utils.decryptValue(mDevice,revData);

        // When isFrameValid accepts the decrypted frame, byte 3 is taken as the command. Otherwise
        // the fallback is byte 1 of the first raw packet, the position the subclasses check in
        // their header loops.
        if (UnpackRevDataUtil.isFrameValid(decryByte)) {
            return decryByte[3];
        } else return getDataList().get(0)[1];
    }

    public List<byte[]> getDataList() {
        return dataList;
    }

    /**
     * 验证错误码
     */
    private void validLockException() throws LockException {

        List<byte[]> datalist = getDataList();
        //未使用加密
        for (int j = 0; j < datalist.size(); j++) {
            // Any packet with 0x40 at byte 1 raises code 3 at once, before any decryption.
            if (datalist.get(j)[1] == 0x40) {
                throw new LockException(3);
            }
        }
        //未使用加密
        byte[] src = UnpackRevDataUtil.combine(getDataList());
        byte[] deBytes = Utils.decryptValue(mDevice,src);
        // When the first packet carries 0x0D at byte 1, the raw joined bytes replace the
        // decryptValue output for the frame checks below.
        if (datalist.size() != 0 && datalist.get(0)[1] == 0x0D) {
            deBytes = src;
        }

        //使用了加密
        if (UnpackRevDataUtil.isFrameValid(deBytes) && deBytes[3] == 0x4C) {
            byte[] unpackBytes = UnpackRevDataUtil.decriptAndUnpack(mDevice, UnpackRevDataUtil.combine(getDataList()));
            Exception4CDataBean bean4c = new Exception4CDataBean();
            UnpackRevDataUtil.dataToObject(0, unpackBytes, bean4c);
            if (bean4c.getBtExitReason() == 0)// 0 指令失败（添加数据到锁失败）
                throw new LockException(5);
            if (bean4c.getBtExitReason() == 1)// 1 未授权（设备知道连上了蓝牙，但是还没有授权;发送开锁不会收到这个错误）
                throw new LockException(4);
        }

        //使用了加密
        if (UnpackRevDataUtil.isFrameValid(deBytes) && deBytes[3] == 0x25) {
            if (datalist.size() != 0 && datalist.get(0)[1] == 0x0E) {
                deBytes = UnpackRevDataUtil.decriptAndUnpack(mDevice, UnpackRevDataUtil.combine(getDataList()));
            }
            if (datalist.size() != 0 && datalist.get(0)[1] == 0x0D) {
                deBytes = src;
            }
            IncidentTypeDataBean bean = new IncidentTypeDataBean();
            UnpackRevDataUtil.dataToObject(0, deBytes, bean);
            if (bean.getIncidentType() == 0x04) {//门锁尝试锁错
                LockException ex = new LockException(6);
                ex.setDataBean(bean);
                throw ex;
            }
            if (bean.getIncidentType() == 0x05) {//门锁暴力报警
                LockException ex = new LockException(7);
                ex.setDataBean(bean);
                throw ex;
            }
        }

    }

    public OnDataReturnListener<T> getDataReturnListener() {
        return dataReturnListener;
    }

    public void setDataReturnListener(OnDataReturnListener<T> dataReturnListener) {
        this.dataReturnListener = dataReturnListener;
    }

}
