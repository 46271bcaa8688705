/*
 * Holds one lock log record: a type byte, a 4-byte time, a 4-byte id and a 16-byte name buffer, in
 * FieldSort order. Getters decode the multi-byte fields, which arrive least significant byte
 * first, and the NUL-terminated name. No getter reads the type byte.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LockLogDataBean extends BaseDataBean {

    public static final int TYPE_TODAY = 1;
    public static final int TYPE_TOMORROW = 2;
    public static final int TYPE_RECENT_100 = 3;
    public static final int TYPE_RECENT_200 = 4;

    @FieldSort(order = 0)
    byte btType;
    @FieldSort(order = 1)
    byte[] dwRecTime = new byte[4];
    @FieldSort(order = 2)
    byte[] dwId = new byte[4];
    @FieldSort(order = 3)
    byte[] btNameBuf = new byte[16];

    public LockLogDataBean() {

    }

    public String getRecTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Reverses the little-endian bytes before the big-endian read, as IncidentTypeDataBean
        // does. The result is seconds since the epoch and is formatted in the default time zone.
        byte[] revDateByte = new byte[4];
        revDateByte[0] = (byte) dwRecTime[3];
        revDateByte[1] = (byte) dwRecTime[2];
        revDateByte[2] = (byte) dwRecTime[1];
        revDateByte[3] = (byte) dwRecTime[0];
        long revDate = Utils.byteArrayToLong(revDateByte);
        Date date = new Date(revDate * 1000L);
        String nowTime = sdf.format(date);
        return nowTime;
    }

    public String getId() {

        // The id is also little-endian: 09 00 00 00 reverses to 9.
        byte[] revUserByte = new byte[4];
        revUserByte[0] = dwId[3];
        revUserByte[1] = dwId[2];
        revUserByte[2] = dwId[1];
        revUserByte[3] = dwId[0];
        long revUserId = Utils.unsigned4BytesToInt(revUserByte, 0);
        // The shown id is the stored value plus one, left-padded with zeros to at least 4 digits,
        // so 9 gives "0010".
        String id = String.format("%4s", Long.toString(revUserId + 1)).replace(" ", "0");
        return id;
    }

    public String getName() {
        // Text stops at the first NUL within the 16 bytes.
        return Utils.byte2String(btNameBuf, 0, btNameBuf.length);
    }


}
