// Stand-in for the vendor cloud REST response framing (com.lorreno.opensdk.api.client.BaseResponse):
// it keeps the HTTP code, message and body, but the cloud's reply format is unknown here, so a body
// never parses and no API result code is reported.
package com.lorreno.opensdk.api.client;

import org.json.JSONObject;

public abstract class BaseResponse {
    private int code;
    private String desc;
    private String body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getApiRetCode() {
        return "";
    }

    public boolean parse(String apiId) {
        return false;
    }

    public abstract void parseData(JSONObject data);
}
