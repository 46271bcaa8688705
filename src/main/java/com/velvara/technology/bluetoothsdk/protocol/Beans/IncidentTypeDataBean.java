/*
 * Holds an incident type byte and a 4-byte timestamp in that order. The timestamp is decoded into
 * local date-time text.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

import com.velvara.technology.bluetoothsdk.protocol.Base.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class IncidentTypeDataBean extends BaseDataBean {

    public static final int TYPE_FORCE_LOCK = 0x04;   // 劫持锁定
    public static final int TYPE_ALREADY_LOGIN = 0x05;   // 已经是其他用户登入

    @FieldSort(order = 0)
    byte incidentType;

    @FieldSort(order = 1)
    byte[] happenedTime = new byte[4];

    public IncidentTypeDataBean() {

    }

    public int getIncidentType() {

        // The type is returned signed, as stored, for comparison with the constants.
        return incidentType;
    }

    public String getHappenedTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp arrives least significant byte first and is reversed for the big-endian
        // reader: 00 E1 F5 05 becomes 0x05F5E100, which is 100000000 seconds.
        byte[] revDateByte = new byte[4];
        revDateByte[0] = (byte) happenedTime[3];
        revDateByte[1] = (byte) happenedTime[2];
        revDateByte[2] = (byte) happenedTime[1];
        revDateByte[3] = (byte) happenedTime[0];
        long revDate = Utils.byteArrayToLong(revDateByte);
        // The value is in seconds since the epoch, so it is scaled to milliseconds. The format
        // uses the default time zone.
        Date date = new Date(revDate * 1000L);
        String nowTime = sdf.format(date);
        return nowTime;

    }

}
