/*
 * Input for one HTTP task: Data becomes the request's Data, and t supplies the APICode and record
 * type.
 */
package cn.gallevel.bbfowner.helper;

import java.util.HashMap;

public class HttpTaskReq<T>{
    public IHttpResponseHandler<T> handler;
    public int code;
    public HashMap<String,String> Data;
    public T t;
}
