/*
 * Single-method interface, so a lambda can take each found device's network details.
 */
package com.company.NetSDK;

/**
 * Called once for every device a local network search finds.
 */
public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX deviceNetInfo);
}
