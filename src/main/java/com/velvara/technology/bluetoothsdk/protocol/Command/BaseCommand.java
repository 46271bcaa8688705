/*
 * Holds one outgoing command for a Device and turns it into the byte frames to write. Callers set
 * the BLE command, the lock command and the payload, then call getSendData. When the BLE command
 * is CMD_ENCRYPT, the payload is framed, encrypted with the device's uuid and key, and split into
 * several frames. Any other BLE command yields a single plain frame.
 */
package com.velvara.technology.bluetoothsdk.protocol.Command;

import android.bluetooth.BluetoothDevice;

import com.velvara.technology.bluetoothsdk.protocol.Base.Device;

import java.util.ArrayList;
import java.util.List;

public class BaseCommand {
    private int bleCmd;
    private int lockCmd;
    private byte[] data;
    private Device device;

    public BaseCommand(Device device) {
        this.device = device;
    }

    public int getBleCmd() {
        return bleCmd;
    }

    public void setBleCmd(int bleCmd) {
        this.bleCmd = bleCmd;
    }

    public int getLockCmd() {
        return lockCmd;
    }

    public void setLockCmd(int lockCmd) {
        this.lockCmd = lockCmd;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Device and its gatt must be set before this call. The list holds one frame for a plain
     * command, or one frame per 16-byte chunk of the encrypted buffer; it is empty when encryption
     * returns null.
     */
    public List<byte[]> getSendData() {
        List<byte[]> dataList = new ArrayList<>();
        byte[] tmpData = getData();

        BluetoothDevice bluetoothDevice = device.getGatt().getDevice();
        String devName = bluetoothDevice.getName();

        if (getBleCmd() == Constants.CMD_ENCRYPT) {
            dataList = PackSendDataUtil.packDataNew(device, tmpData, getLockCmd());
        } else {
            byte[] data = PackSendDataUtil.packData(tmpData, getBleCmd(), true);
            dataList.add(data);
        }
        return dataList;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
