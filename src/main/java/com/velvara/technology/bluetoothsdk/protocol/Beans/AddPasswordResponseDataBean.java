/*
 * Holds the add-password reply: one state byte followed by four reserved bytes that no getter
 * reads.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

public class AddPasswordResponseDataBean extends BaseDataBean {

    public static final int PASSWORD_STATE_OVER = 0;
    public static final int PASSWORD_STATE_SUCCESS = 1;
    public static final int PASSWORD_VALID = -1;

    @FieldSort(order = 0)
    byte btPswState;
    @FieldSort(order = 1)
    byte[] dwReserved = new byte[4];

    public int getAddPasswordState() {

        // 0 maps to OVER, 0xFF to SUCCESS, and anything else to PASSWORD_VALID (-1).
        switch (0XFF & btPswState) {
            case 0:
                return PASSWORD_STATE_OVER;
            case 255:
                return PASSWORD_STATE_SUCCESS;
            default:
                return PASSWORD_VALID;
        }

    }
}
