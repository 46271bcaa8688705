package com.lorreno.opensdk;

/**
 * Receiver registered on a converter with LCOpenSDK_Convert.setListener.
 */
public interface LCOpenSDK_ConvertListener {
}
