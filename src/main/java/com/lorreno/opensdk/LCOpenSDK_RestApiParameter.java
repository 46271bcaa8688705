/*
 * Holds one RestApiConfig made at class load; getConfig always returns that same instance, so
 * every change to it is shared.
 */
package com.lorreno.opensdk;

import com.lorreno.opensdk.api.RestApiConfig;

/**
 * The REST settings shared by every play, talk and download request.
 */
public class LCOpenSDK_RestApiParameter {
    private static final RestApiConfig CONFIG = new RestApiConfig();

    public static RestApiConfig getConfig() {
        return CONFIG;
    }
}
