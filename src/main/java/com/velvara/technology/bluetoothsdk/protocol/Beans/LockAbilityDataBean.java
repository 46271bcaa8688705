/*
 * Decodes a capability bitmask: bit 0 password, bit 1 card, bit 2 finger, bit 3 Bluetooth. For
 * example, 0x05 enables password and finger. The three reserved bytes are never read.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

public class LockAbilityDataBean extends BaseDataBean {

    @FieldSort(order = 0)
    byte btLockAblity;
    @FieldSort(order = 1)
    byte[] btReserved = new byte[3];

    public LockAbilityDataBean() {

    }

    public boolean isPasswordEnable() {

        return (btLockAblity & 0x01) > 0;
    }

    public boolean isCardEnable() {

        return (btLockAblity & 0x02) > 0;
    }

    public boolean isFingerEnable() {

        return (btLockAblity & 0x04) > 0;
    }

    public boolean isBluetoothEnable() {

        return (btLockAblity & 0x08) > 0;
    }

}
