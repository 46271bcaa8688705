/*
 * Holds a command byte and its result byte. getCmd is unsigned (0..255).
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

public class Common80DataBean extends BaseDataBean {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 0;

    @FieldSort(order = 0)
    byte btCmd;

    @FieldSort(order = 1)
    byte btRst;

    public Common80DataBean() {

    }

    public int getCmd() {


        return 0XFF & btCmd;
    }

    /**
     * Only the exact value 1 counts as success; 0 and every other value give false.
     */
    public boolean getResult() {
        return btRst == RESULT_SUCCESS ? true : false;
    }
}
