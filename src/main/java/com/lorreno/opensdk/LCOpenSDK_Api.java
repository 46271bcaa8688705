package com.lorreno.opensdk;

import com.lorreno.opensdk.api.LCOpenSDK_Api_Impl;
import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.client.ClientEnvironment;

/**
 * 对外接口：Api封装
 */
public class LCOpenSDK_Api {
    /**
     * 设置服务的Host
     *
     * @param host 主机名-主机IP
     */
    public static void setHost(String host) {
        // All setters here are static and keep no state of their own. They forward to static
        // holders shared by every later request.
        LCOpenSDK_Api_Impl.setHost(host);
    }

    /**
     * 设置Client端安全密钥
     *
     * @param secureCode
     */
    public static void setClientSafeCode(String secureCode) {
        ClientEnvironment.setClientSafeCode(secureCode);
    }

    /**
     * 设置Ca证书
     *
     * @param mCaCode 自签Ca证书
     * @param caName  Ca证书别名
     */
    public static void setCaInfo(int mCaCode, String caName) {
        ClientEnvironment.setCaInfo(mCaCode, caName);
    }

    /**
     * 设置系统配置项
     */
    public static void setSystem(String entry, String val) {
        ClientEnvironment.setSystem(entry, val);
    }

    /**
     * Api请求接口
     *
     * @param o        请求对象
     * @param timeOut
     * @return 回复对象
     */
    public static BaseResponse request(BaseRequest o, int timeOut) throws Exception {
        // Nothing is caught here. Any exception from the implementation reaches the caller
        // unchanged.
        return LCOpenSDK_Api_Impl.request(o, timeOut);
    }
}
