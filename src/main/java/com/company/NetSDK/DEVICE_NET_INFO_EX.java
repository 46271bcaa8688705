/*
 * Plain fixed-size byte buffers plus two numeric fields; to read a buffer as text, stop at its
 * first NUL byte.
 */
package com.company.NetSDK;

/**
 * A device found by a local network search; text fields are NUL-padded byte buffers.
 */
public class DEVICE_NET_INFO_EX {
    public byte[] szIP = new byte[64];
    public byte[] szMac = new byte[40];
    public byte[] szSerialNo = new byte[48];
    /** Low two bits: the device's initialisation state. */
    public byte byInitStatus;
    public int nPort;
}
