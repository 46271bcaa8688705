/*
 * Public fields; mStatus stays -1 until a found device's status is stored.
 */
package com.lorreno.opensdk.media;

/**
 * Result of a local device search: init status (-1 when not found, else 0 to 3), mac, ip, port.
 */
public class DeviceInitInfo {
    public int mStatus = -1;
    public String mMac;
    public String mIp;
    public int mPort;
}
