/*
 * Holds one user record as raw bytes: a user type (one of the password, card, fingerprint or
 * Bluetooth constants), a type mode, a two-byte id, a length-prefixed name and a BLE MAC address.
 * Setters turn strings into these byte fields, and getters turn the fields back into strings. The
 * name length byte changes only in setUserName, and getUserName reads exactly that many bytes.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;

public class UserDataBean extends BaseDataBean implements Cloneable {

    public static final int USER_TYPE_PSW = 0;
    public static final int USER_TYPE_CARD = 1;
    public static final int USER_TYPE_FINGER = 2;
    public static final int USER_TYPE_BLUETOOTH = 3;

    /**
     * The FieldSort orders number the fields 0 to 5 in the order they are declared.
     */
    @FieldSort(order = 0)
    byte btUserType;
    @FieldSort(order = 1)
    byte btTypeMode;
    @FieldSort(order = 2)
    byte[] userId = new byte[2];
    @FieldSort(order = 3)
    byte userNameLen;
    @FieldSort(order = 4)
    byte[] userNameBuf = new byte[16];
    @FieldSort(order = 5)
    byte[] bleMac = new byte[6];

    public UserDataBean() {

    }

    public byte getBtUserType() {
        return btUserType;
    }

    public void setBtUserType(int btUserType) {
        this.btUserType = (byte) btUserType;
    }

    public byte getBtTypeMode() {

        return btTypeMode;
    }

    public void setBtTypeMode(int btTypeMode) {
        this.btTypeMode = (byte) btTypeMode;
    }

    /**
     * Reads the first four characters as two two-digit decimal numbers, one per byte, so "0712"
     * gives bytes 7 and 12; a string shorter than four characters throws from substring.
     */
    public void setUserId(String strId) {

        int firstByte = Integer.valueOf(strId.substring(0, 2));
        int secondByte = Integer.valueOf(strId.substring(2, 4));

        userId[0] = (byte) firstByte;
        userId[1] = (byte) secondByte;
    }

    public String getUserId() {

        byte[] revUserByte = new byte[2];
        revUserByte[0] = userId[0];
        revUserByte[1] = userId[1];
        long revUserId = Utils.unsigned2BytesToInt(revUserByte, 0);
        // Each byte is read unsigned and zero-padded to two decimal digits, so bytes 7 and 12 give
        // "0712" again.
        String id = String.format("%02d%02d", revUserByte[0] & 0xFF, revUserByte[1] & 0xFF);
        return id;
    }

    public byte getUserNameLen() {
        return userNameLen;
    }

    /**
     * A name that encodes to more than 16 bytes in the default charset is rejected; otherwise the
     * buffer is replaced by the encoded bytes and the length byte is set to match, so "Ann" gives
     * length 3.
     */
    public void setUserName(String userName) {

        if (userName.getBytes().length> 16) {
            throw new IllegalArgumentException("The length of User Name must be less than 16");
        }
        userNameBuf = userName.getBytes();

        userNameLen = (byte) userNameBuf.length;
    }

    public String getUserName() {

        // Only the first userNameLen bytes of the buffer are decoded.
        return Utils.byte2String(userNameBuf, 0, userNameLen);
    }

    public void setBleMac(String bleMac) {
        // A textual address such as "D4:F5:1A:2C:0B:11" is stored as its bytes, in order.
        String macSplit[] = bleMac.split(":");
        // More than six colon-separated parts are rejected; fewer are accepted, and the array
        // shrinks to their count.
        if (macSplit.length >6) {
            throw new IllegalArgumentException("The length of BLE Mac must be less than 6");
        }

        this.bleMac = new byte[macSplit.length];
        for (int i = 0; i < macSplit.length; i++) {
            this.bleMac[i] = (byte) Integer.parseInt(macSplit[i], 16);
        }
    }

    public String getBleMac() {
        StringBuilder bleMacStr = new StringBuilder();

        for (int i = 0; i < bleMac.length; i++) {
            // Each byte becomes two lowercase hex digits with no separators, so the address above
            // reads back as "d4f51a2c0b11".
            bleMacStr.append(String.format("%02x", 0XFF & bleMac[i]));

        }
        return bleMacStr.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
