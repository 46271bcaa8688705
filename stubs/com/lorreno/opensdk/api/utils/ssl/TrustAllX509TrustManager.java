// Stand-in for the open SDK's TLS host setting (com.lorreno.opensdk.api.utils.ssl.TrustAllX509TrustManager):
// no trust manager is installed, so the platform's certificate checks stay in force.
package com.lorreno.opensdk.api.utils.ssl;

public class TrustAllX509TrustManager {

    public static void setHost(String host) {
    }
}
