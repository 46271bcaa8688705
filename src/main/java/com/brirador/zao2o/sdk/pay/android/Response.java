/*
 * Pairs an optional HEAD with a ResponseDATA that carries records of type T.
 */
package com.brirador.zao2o.sdk.pay.android;

public class Response<T> {
    /**
     * Head : {"Code":"执行成功或错误编码","Desc":"描述信息","Action":"执行动作"}
     * Data : {"":""}
     */

    private HEAD Head;
    private ResponseDATA<T> Data;

    /**
     * Leaves Head null, so code that calls getHead on a Response built this way must handle null.
     */
    public Response(ResponseDATA<T> responseDATA) {
        this.Data = responseDATA;
    }

    public Response(HEAD head, ResponseDATA<T> data) {
        this.Head = head;
        this.Data = data;
    }

    public HEAD getHead() {
        return Head;
    }

    public void setHead(HEAD head) {
        this.Head = head;
    }

    public ResponseDATA<T> getData() {
        return Data;
    }

    public void setData(ResponseDATA<T> responseDATA) {
        this.Data = responseDATA;
    }
}
