/*
 * Mutable holder for one connected lock. Every field is null until its setter runs, and the key
 * and uuid arrays are stored and returned by reference, so changing a returned array changes the
 * stored one. Nothing checks the 16- and 6-byte lengths, so setters accept arrays of any size.
 */
package com.velvara.technology.bluetoothsdk.protocol.Base;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A connected lock: its GATT link, the characteristic commands are written to, the 16-byte
 * session key read from the lock and the 6-byte phone uuid the lock was bound with.
 */
public class Device {
    /**
     * The link itself; commands go out through writeCharacteristic on it.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private byte[] key;
    private byte[] uuid;

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic) {
        this.writeCharacteristic = writeCharacteristic;
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public byte[] getUuid() {
        return uuid;
    }

    public void setUuid(byte[] uuid) {
        this.uuid = uuid;
    }
}
