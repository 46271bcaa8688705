package com.company.NetSDK;

/**
 * Output of an account initialisation; carries nothing the app reads.
 */
public class NET_OUT_INIT_DEVICE_ACCOUNT {
}
