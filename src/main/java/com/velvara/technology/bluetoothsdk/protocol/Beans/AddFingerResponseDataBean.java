/*
 * Holds the add-finger reply: a progress or state byte followed by a 4-byte finger id, filled in
 * FieldSort order. Getters turn these into a state code and a hex id string.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

public class AddFingerResponseDataBean extends BaseDataBean {

    @FieldSort(order = 0)
    byte btFgState;
    @FieldSort(order = 1)
    byte[] dwFgId = new byte[4];

    public static final int FINGER_STATE_OVER = 0;
    public static final int FINGER_STATE_FIRST_SCAN = 1;
    public static final int FINGER_STATE_SECOND_SCAN = 2;
    public static final int FINGER_STATE_THIRD_SCAN = 3;
    public static final int FINGER_STATE_SCAN_ERROR = 4;
    public static final int FINGER_STATE_DISACCORD = 5;
    public static final int FINGER_STATE_EXIST = 6;
    public static final int FINGER_STATE_TIME_OUT = 7;
    public static final int FINGER_STATE_SUCCESS = 8;
    public static final int FINGER_VALID = -1;

    public int getCardState() {

        // Only 0xFF is translated (to FINGER_STATE_SUCCESS, 8). Other values are returned as the
        // signed byte, so 0..7 match the constants directly and 0x80 comes back as -128.
        switch (0XFF & btFgState) {
            case 255:
                return FINGER_STATE_SUCCESS;
            default:
                return btFgState;

        }

    }

    /**
     * Renders the id bytes in buffer order as lowercase hex, always 8 characters: 00 00 01 0A
     * gives "0000010a".
     */
    public String getFingerID() {
        StringBuffer userId = new StringBuffer();
        for (int i = 0; i < dwFgId.length; i++) {
            userId.append(String.format("%02x", 0XFF & dwFgId[i]));

        }
        return userId.toString();
    }
}
