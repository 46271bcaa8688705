/*
 * Fixed buffer sizes: 40 bytes for the mac and 128 each for user name and password, all filled by
 * the caller.
 */
package com.company.NetSDK;

/**
 * Input of an account initialisation: NUL-padded mac, user name and password.
 */
public class NET_IN_INIT_DEVICE_ACCOUNT {
    public byte[] szMac = new byte[40];
    public byte[] szUserName = new byte[128];
    public byte[] szPwd = new byte[128];
}
