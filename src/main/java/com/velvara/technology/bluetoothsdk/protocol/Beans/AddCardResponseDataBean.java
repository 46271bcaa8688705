/*
 * Holds the add-card reply: a state byte, a length and an 8-byte card buffer filled in FieldSort
 * order. Getters map the state to the class constants and decode the card number as text.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;

public class AddCardResponseDataBean extends BaseDataBean {

    public static final int CARD_STATE_OVER = 0;
    public static final int CARD_STATE_REGISTERED = 1;
    public static final int CARD_STATE_SUCCESS = 2;
    public static final int CARD_VALID = -1;

    @FieldSort(order = 0)
    byte btCardState;
    @FieldSort(order = 1)
    byte btCardLen;
    @FieldSort(order = 2)
    byte[] btCardNo = new byte[8];

    public int getCardState() {

        // 0 maps to OVER, 1 to REGISTERED, 0xFF to SUCCESS, and anything else to CARD_VALID (-1).
        switch (0XFF & btCardState) {
            case 0:
                return CARD_STATE_OVER;
            case 1:
                return CARD_STATE_REGISTERED;
            case 255:
                return CARD_STATE_SUCCESS;
            default:
                return CARD_VALID;
        }

    }

    public String getCardId() {

        // btCardLen is signed. A value above 8 throws an index exception, and a negative value
        // throws NegativeArraySizeException.
        return Utils.byte2String(btCardNo, 0, btCardLen);
    }

}
