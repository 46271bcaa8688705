/*
 * Holds the open-lock reply: a result byte, a battery state byte, four 5-byte temporary password
 * entries and two battery ADC bytes. getTempLock turns each entry into an 8-digit string.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;

import java.util.ArrayList;
import java.util.List;

public class OpenLockDataBean extends BaseDataBean {

    @FieldSort(order = 0)
    byte btRst;
    @FieldSort(order = 1)
    byte btBatState;
    /**
     * Only the first four bytes of each 5-byte entry are read, and they are little-endian.
     */
    @FieldSort(order = 2)
    byte[][] dwPswd = new byte[4][5];
    @FieldSort(order = 3)
    byte[] wBatADC = new byte[2];

    public OpenLockDataBean() {

    }

    public List<String> getTempLock() {

        // A single buffer is reused; all four bytes are rewritten on each pass, so no value
        // carries over.
        byte[] tempPswdToInt = new byte[4];
        List<String> tempPswdList = new ArrayList<>();
        for (int i = 0; i < dwPswd.length; i++) {
            tempPswdToInt[0] = dwPswd[i][3];
            tempPswdToInt[1] = dwPswd[i][2];
            tempPswdToInt[2] = dwPswd[i][1];
            tempPswdToInt[3] = dwPswd[i][0];
            long tempPswdLong = Utils.unsigned4BytesToInt(tempPswdToInt, 0);
            String tempPswd = String.valueOf(tempPswdLong);
            // The decimal text is forced to exactly 8 characters. Longer values keep their last 8
            // digits (4294967295 gives "94967295"), and shorter ones are zero-padded (123 gives
            // "00000123").
            if (tempPswd.length() >= 8) {
                tempPswdList.add(tempPswd.substring(tempPswd.length() - 8, tempPswd.length()));
            } else {
                tempPswdList.add(String.format("%8s", tempPswd).replace(" ", "0"));
            }
        }

        return tempPswdList;
    }


}
