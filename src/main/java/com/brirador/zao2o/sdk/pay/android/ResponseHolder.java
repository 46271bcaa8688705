/*
 * Wraps one Response, with constructors that build the Response and its ResponseDATA from parts so
 * a result can be made in one step.
 */
package com.brirador.zao2o.sdk.pay.android;

/**
 * 这是entity封装类
 */
public class ResponseHolder<T> {
    private Response<T> Response;

    public ResponseHolder(Response<T> response) {
        this.Response = response;
    }

    public ResponseHolder(HEAD head, ResponseDATA<T> data) {
        this.Response = new Response<T>(head, data);
    }

    public ResponseHolder(ResponseDATA<T> data) {
        this.Response = new Response<T>(data);
    }

    /**
     * Builds a Response with no Head; only the data part is filled.
     */
    public ResponseHolder(String NWRespCode, String NWErrMsg, int RecordCount) {
        this.Response = new Response<T>(new ResponseDATA<>(NWRespCode, NWErrMsg, RecordCount));
    }

    /**
     * Starts with code "-1000", an empty message, zero records, a null Head and a null record
     * list.
     */
    public ResponseHolder() {
        this.Response = new Response<T>(new ResponseDATA<>("-1000", "", 0));
    }

    public Response<T> getResponse() {
        return Response;
    }

    public void setResponse(Response<T> response) {
        this.Response = response;
    }
}
