// Stand-in for the vendor cloud REST request framing (com.lorreno.opensdk.api.client.BaseRequest):
// there is no cloud account to sign requests with, so a request never builds and nothing is sent.
package com.lorreno.opensdk.api.client;

import java.net.HttpURLConnection;

public abstract class BaseRequest {

    public abstract boolean build(int count);

    public abstract BaseResponse createResponse();

    protected boolean buildApi(String method, String params, int count, String flag) {
        return false;
    }

    public String getUri() {
        return "";
    }

    public String getMethod() {
        return "POST";
    }

    public String getBody() {
        return "";
    }

    public String getContentType() {
        return "application/json";
    }

    public String getApiId() {
        return "";
    }

    public void setHeadvalue(HttpURLConnection conn) {
    }
}
