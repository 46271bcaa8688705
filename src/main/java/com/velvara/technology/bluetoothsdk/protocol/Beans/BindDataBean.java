/*
 * Raw fields of the bind reply in wire order: a two-byte device type, an IC type, several version
 * bytes including a two-byte OEM version, and a year, month and day. No getters decode them;
 * callers read the public bytes directly.
 */
package com.velvara.technology.bluetoothsdk.protocol.Beans;

public class BindDataBean extends BaseDataBean {

    @FieldSort(order = 0)
    public byte[] wDevType = new byte[2];
    @FieldSort(order = 1)
    public byte btIcType;
    @FieldSort(order = 2)
    public byte btMVer;
    @FieldSort(order = 3)
    public byte btSVer;
    @FieldSort(order = 4)
    public byte[] wOEMVer = new byte[2];
    @FieldSort(order = 5)
    public byte btEVer;
    @FieldSort(order = 6)
    public byte btBootVer;
    @FieldSort(order = 7)
    public byte btYear;
    @FieldSort(order = 8)
    public byte btMonth;
    @FieldSort(order = 9)
    public byte btDay;


}
