// Stand-in for the open SDK's cloud API entry (com.lorreno.opensdk.api.LCOpenSDK_Api_Impl): no cloud
// can be reached, so a request gets no response (null), as when a request cannot be built.
package com.lorreno.opensdk.api;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;

public class LCOpenSDK_Api_Impl {

    public static void setHost(String host) {
    }

    public static BaseResponse request(BaseRequest request, int timeout) throws Exception {
        return null;
    }
}
