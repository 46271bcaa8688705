/*
 * Describes the getEncryptDetailInner API call. Client calls build to turn the public data field
 * into a JSON request, sends it, and then fills a Response from createResponse, whose parseData
 * maps the returned JSON object onto ResponseData.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import org.json.JSONObject;

public class GetEncryptDetailInner extends BaseRequest
{
    public   static   class ResponseData
    {
        public String endTime = "";
        public int strategyStatus = 0;
    }

    public  static  class Response extends BaseResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object)
        {
            data = Utils.toBeanByJSON(object, ResponseData.class);
        }
    }

    public static   class  RequestData
    {
        public String token = "";
        public String channelId = "";
        public String deviceId = "";
    }


    public RequestData data = new RequestData();

    @Override
    public BaseResponse createResponse() {
        return new Response();
    }

    @Override
    public boolean build(int cnt) {
        // The count comes from Client's shared counter. Both the count and the "F" flag go to
        // buildApi unchanged. A false return makes Client log a failure and return null without
        // opening a connection.
        return buildApi("getEncryptDetailInner", Utils.toJSONByBean(data), cnt, "F");
    }
}
