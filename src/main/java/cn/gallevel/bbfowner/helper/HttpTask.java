/*
 * Sends one encrypted JSON request per task and turns the reply into records or an error for a
 * callback. doInBackground wraps the request's Data map under a head built from the APICode of
 * req.t, AES-encrypts it with LocalStoreSingleton.ServerKey and POSTs it. It then decrypts and
 * parses the reply, with separate paths for a few APICodes and one generic path for the rest. The
 * response field carries the reply text from the try block into the catch block, so a failed parse
 * can still yield the server's own error message. onPostExecute hands the result to the handler on
 * the main thread, except errors whose message is an invalid code, which go to the application
 * instead.
 */
package cn.gallevel.bbfowner.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.ActivityInfoBean;
import cn.gallevel.bbfowner.data.bean.ActivityStatusBean;
import cn.gallevel.bbfowner.data.bean.BBase;
import cn.gallevel.bbfowner.data.bean.B_Order_DistributionWay;
import cn.gallevel.bbfowner.data.bean.FleetinBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.ServiceStarBean;
import cn.gallevel.bbfowner.util.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.kevinsawicki.http.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpTask<T> extends AsyncTask<HttpTaskReq<T>, Integer, HttpTaskRes<T>> {
    private static final String TAG="ASYNC_TASK";
    private IHttpResponseHandler<T> handler;
    private Activity activity=null;
    private String mServerUrl;//手动设置服务器地址
    public HttpTask(IHttpResponseHandler<T> handler){
        this.handler=handler;
    }
    public HttpTask(IHttpResponseHandler<T> handler,Activity activity){
        this.handler=handler;
        this.activity=activity;
    }
    /**
     * Only this constructor sets mServerUrl; a non-empty value replaces
     * LocalStoreSingleton.ServerUrl as the POST target for this task.
     */
    public HttpTask(String serverUrl,IHttpResponseHandler<T> handler){
        this(handler);
        mServerUrl=serverUrl;
    }
    @Override
    protected void onPreExecute() {
        Log.d(TAG,"onPreExecute() called");
    }

    @Override
    protected HttpTaskRes<T> doInBackground(HttpTaskReq<T>... httpTaskReqs) {
        Log.d(TAG,"doInBackground called");

        // Only the first request is used and extra arguments are ignored. req.t must be a non-null
        // BBase, since its APICode selects the call and its class is the type each record is
        // parsed into.
        HttpTaskReq<T> req = httpTaskReqs[0];
        BBase base=(BBase) req.t;

        // The body is Request with a Head built from the APICode and the caller's Data map; the
        // whole JSON string is encrypted, so the server receives ciphertext bytes, not the JSON
        // itself.
        BaseReq myReq=new BaseReq();
        myReq.Request=new BaseRequest();
        myReq.Request.Head=new BaseReqHead(base.APICode);
        myReq.Request.Data=req.Data;
        String jsonString= JSON.toJSONString(myReq);
        String test = AESHelper.encrypt(jsonString, LocalStoreSingleton.ServerKey);
        Log.d("jsonString",test);
        byte[] array = test.getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(array);

        Log.d(TAG,base.APICode+"————————————————————————"+jsonString);
        try {
            String o2oServerUrl = LocalStoreSingleton.ServerUrl;
            // A null or empty override falls back to the shared server URL.
            if (!TextUtils.isEmpty(mServerUrl))
                o2oServerUrl = mServerUrl;
            Log.d("TAG", "o2oServerUrl = " + o2oServerUrl);
            // Read timeout is 10*1000 = 10000 ms; a timeout or connection failure throws and lands
            // in the outer catch.
            HttpRequest request=new HttpRequest(o2oServerUrl,"POST").contentType("application/json","UTF-8").readTimeout(10*1000).send(bais);
            if (request.ok()){
              String desText;
              try {
                  String response=request.body();
                  // A reply that is empty or starts with "{" is treated as plain JSON: desText
                  // stays empty and only the response field keeps the text. Anything else is
                  // decrypted. The field is set in both cases so the outer catch can inspect it.
                  if(!TextUtils.isEmpty(response) && !response.startsWith("{"))
                  {
                      desText = AESHelper.decrypt(response, LocalStoreSingleton.ServerKey);
                      HttpTask.this.response=desText;
                  }
                  else
                  {
                  	  desText="";
                      HttpTask.this.response= response;
                  }
                  LogUtil.d("RESPpones"+base.APICode+"————————————————————————"+desText);
              } catch (Exception e) {
                  Log.e(TAG, "http request.ok Exception===" + e);
                  Error error = new Error("亲,我们的服务器增正在升级喔~");
                  HttpTaskRes<T> res = new HttpTaskRes<>(error);
                  return res;
              }
                    // These four APICode branches share one pattern: parse the reply into a
                    // specific bean, require NWRespCode "0000" and a non-null Record, then convert
                    // the whole reply, not just Record, into req.t's class and return it as a
                    // one-element list. Every other case returns a fixed error message.
                    if (base.APICode=="201103"){
                        ActivityStatusBean activityStatusBeanBean = JSON.parseObject(desText, ActivityStatusBean.class);
                        if (activityStatusBeanBean!=null&& "0000".equals(activityStatusBeanBean.Response.Data.NWRespCode)) {
                            if (activityStatusBeanBean.Response.Data.Record != null) {
                                List<T> records = new ArrayList<>();
                                T record = (T)JSON.toJavaObject(JSON.parseObject(desText), req.t.getClass());
                                records.add(record);
                                HttpTaskRes<T> res=new HttpTaskRes<>(records);
                                return res;
                            } else {
                                Error error = new Error("活动未开启");
                                HttpTaskRes<T> res = new HttpTaskRes<>(error);
                                return res;
                            }
                        } else {
                            Error error = new Error("活动未开启");
                            HttpTaskRes<T> res = new HttpTaskRes<>(error);
                            return res;
                        }
                    }else if ("201206"==base.APICode){
                        FleetinBean fleetinBeanBean = JSON.parseObject(desText, FleetinBean.class);
                        if (fleetinBeanBean!=null&& "0000".equals(fleetinBeanBean.Response.Data.NWRespCode)) {
                            if (fleetinBeanBean.Response.Data.Record != null) {
                                List<T> records = new ArrayList<>();
                                T record = (T)JSON.toJavaObject(JSON.parseObject(desText), req.t.getClass());
                                records.add(record);
                                HttpTaskRes<T> res=new HttpTaskRes<>(records);
                                return res;
                            } else {
                                Error error = new Error("接口请求失败");
                                HttpTaskRes<T> res = new HttpTaskRes<>(error);
                                return res;
                            }
                        } else {
                            Error error = new Error("接口请求失败");
                            HttpTaskRes<T> res = new HttpTaskRes<>(error);
                            return res;
                        }
                    }else if ("21012701"==base.APICode || "21012702"==base.APICode){
                        ActivityInfoBean infoBean = JSON.parseObject(desText, ActivityInfoBean.class);
                        if (infoBean!=null&& "0000".equals(infoBean.Response.Data.NWRespCode)) {
                            if (infoBean.Response.Data.Record != null) {
                                List<T> records = new ArrayList<>();
                                T record = (T)JSON.toJavaObject(JSON.parseObject(desText), req.t.getClass());
                                records.add(record);
                                HttpTaskRes<T> res=new HttpTaskRes<>(records);
                                return res;
                            } else {
                                Error error = new Error("接口请求失败");
                                HttpTaskRes<T> res = new HttpTaskRes<>(error);
                                return res;
                            }
                        } else {
                            Error error = new Error("接口请求失败");
                            HttpTaskRes<T> res = new HttpTaskRes<>(error);
                            return res;
                        }
                    }else if ("21022203"==base.APICode || "21022203"==base.APICode){
                        ServiceStarBean serviceStarBean = JSON.parseObject(desText, ServiceStarBean.class);
                        if (serviceStarBean!=null&& "0000".equals(serviceStarBean.Response.Data.NWRespCode)) {
                            if (serviceStarBean.Response.Data.Record != null) {
                                List<T> records = new ArrayList<>();
                                T record = (T)JSON.toJavaObject(JSON.parseObject(desText), req.t.getClass());
                                records.add(record);
                                HttpTaskRes<T> res=new HttpTaskRes<>(records);
                                return res;
                            } else {
                                Error error = new Error("接口请求失败");
                                HttpTaskRes<T> res = new HttpTaskRes<>(error);
                                return res;
                            }
                        } else {
                            Error error = new Error("接口请求失败");
                            HttpTaskRes<T> res = new HttpTaskRes<>(error);
                            return res;
                        }
                    }else {
                        // Generic path for all other APICodes: the reply is parsed as BaseRes, and
                        // each element of Response.Data.Record becomes one record.
                        BaseRes baseRes = JSON.parseObject(desText, BaseRes.class);
                        if (base.APICode == "8048") {
                            Log.d(TAG, "");
                        }
                        // Replies for these APICodes are cached in APP_CacheInfo, replacing any
                        // earlier row for the same code. This happens before any success check, so
                        // an error reply is cached too.
                        if (base.APICode == "8018" ||
                                base.APICode == "8019" ||
                                base.APICode == "8021" ||
                                base.APICode == "8050" ||
                                base.APICode == "8051" ||
                                base.APICode == "8052" ||
                                base.APICode == "8069"
                                ) {
                            saveLocalData(base.APICode, desText, true);
                        }
                        // For APICode "191210", a reply that passes isSuccess is returned as an
                        // error carrying NWRespCode. The caller therefore gets it through
                        // onFailure, or the application gets it if that code counts as invalid.
                        if (base.APICode == "191210" && baseRes.Response.Data.isSuccess() ) {
                            Error error = new Error(baseRes.Response.Data.NWRespCode);
                            HttpTaskRes<T> res = new HttpTaskRes<>(error);
                            return res;
                        }
                        // When isSuccess fails there are three outcomes. isSuccessOfEasypay still
                        // returns the parsed records. isInvalid returns the code itself as the
                        // message, which onPostExecute recognizes through
                        // BaseResponseData.isInvalid. Otherwise NWErrMsg becomes the message.
                        if (!baseRes.Response.Data.isSuccess()) {
                            if (baseRes.Response.Data.isSuccessOfEasypay()) {
                                List<T> records = new ArrayList<>();
                                for (int i = 0; i < baseRes.Response.Data.Record.size(); i++) {
                                    JSONObject data = baseRes.Response.Data.Record.get(i);
                                    // T must extend BBase, because each record is cast to BBase so
                                    // customParse can read its raw JSON object.
                                    T record = (T)JSON.toJavaObject(data, req.t.getClass());
                                    ((BBase)record).customParse(data);
                                    records.add(record);
                                }
                                HttpTaskRes<T> res = new HttpTaskRes<>(records);
                                res.recordCount = baseRes.Response.Data.RecordCount;
                                return res;
                            }
                            else if(baseRes.Response.Data.isInvalid()){
                                Error error = new Error(baseRes.Response.Data.NWRespCode);
                                HttpTaskRes<T> res = new HttpTaskRes<>(error);
                                return res;
                            }
                            else {
                                Error error = new Error(baseRes.Response.Data.NWErrMsg);
                                HttpTaskRes<T> res = new HttpTaskRes<>(error);
                                return res;
                            }
                        }
                        // When the request head's NWCode is "8003", the ExID from the reply head
                        // is stored in LocalStoreSingleton.
                        if (myReq.Request.Head.NWCode.equalsIgnoreCase("8003")) {
                            LocalStoreSingleton.getInstance().updateExtID(baseRes.Response.Head.NWExID);
                        }

                        // A null Record list throws here and is reported through the outer catch.
                        List<T> records = new ArrayList<>();
                        for (int i = 0; i < baseRes.Response.Data.Record.size(); i++) {
                            JSONObject data = baseRes.Response.Data.Record.get(i);
                            T record = (T) JSON.toJavaObject(data, req.t.getClass());
                            ((BBase)record).customParse(data);
                            records.add(record);
                        }
                        // The two fallback entries get IDs 1 and 2, Category 1 and a zero fee.
                        // Callers of this APICode therefore receive B_Order_DistributionWay
                        // objects as T.
                        if(base.APICode == "8070" && records.size() == 0)
                        {//配送方式 如果没有数据时，自己判断
                            B_Order_DistributionWay itm = new B_Order_DistributionWay();
                            itm.ID = 1;
                            itm.Category = 1;
                            itm.CategoryName = "系统";
                            itm.DistributionWayTypeName = "商家配送";
                            itm.DistributionWayFee = 0f;
                            records.add((T)itm);
                            itm = new B_Order_DistributionWay();
                            itm.ID = 2;
                            itm.Category = 1;
                            itm.CategoryName = "系统";
                            itm.DistributionWayTypeName = "物业配送";
                            itm.DistributionWayFee = 0f;
                            records.add((T)itm);
                        }
                        // Both branches build the same result: the records plus RecordCount.
                        if (base.APICode == "8086" && baseRes.Response.Data.isSuccessOfEasypay()) {
                            HttpTaskRes<T> res = new HttpTaskRes<>(records);
                            res.recordCount = baseRes.Response.Data.RecordCount;
                            return res;
                        }
                        else {
                            HttpTaskRes<T> res = new HttpTaskRes<>(records);
                            res.recordCount = baseRes.Response.Data.RecordCount;
                            return res;
                        }
                    }
            }
            else {
                // A non-OK HTTP status yields a fixed network message; the status code is only
                // logged.
                Log.e(TAG, "http Exception request.code()===" + request.code());
                Error error = new Error("亲，您的手机网络不太顺畅喔~");
                HttpTaskRes<T> res = new HttpTaskRes<>(error);
                return res;
            }
        } catch (Exception e) {
            // Reached on connection failures, timeouts and any exception thrown while parsing the
            // reply.
            Log.e(TAG,"http Exception==="+e);
            String errorMessage=null;
            // If reply text was captured, it is parsed as JSON to find Response.Data.NWRespCode; a
            // code other than "0" through "00000" makes NWErrMsg the message. The text is either
            // the decrypted reply or the raw JSON one, depending on the check at the body read.
            if(!TextUtils.isEmpty(response)){
                JSONObject object=null;
                try {
                    object= JSONObject.parseObject(response);
                    JSONObject data=object.getJSONObject("Response").getJSONObject("Data");
                    String code=data.getString("NWRespCode");
                    if(!code.equals("0")&&!code.equals("00")&&!code.equals("000")&&!code.equals("0000")&&!code.equals("00000")){
                        errorMessage=data.getString("NWErrMsg");
                    }
                } catch (Exception e1) {
                    // If the reply parsed as JSON but lacks that structure, an APICode "8134"
                    // reply supplies resultMsg instead.
                    if (base.APICode == "8134" && object != null) {
                        errorMessage=object.getString("resultMsg");
                    }
                }
            }
            Error error;
            // The exception text decides the message only when no server message was found.
            if(!TextUtils.isEmpty(errorMessage)){
                error = new Error(errorMessage);
            }
            else{
                // An exception with a null message counts as not matching. A message containing
                // UnknownHostException is reported as a network problem; any other failure is
                // reported as a server-side problem.
                if(e.getMessage() != null && e.getMessage().contains("UnknownHostException")){
                    error = new Error("亲,您的手机网络不太顺畅喔~" + getErrorInfo(e));
                }
                else{
                    error = new Error("亲,我们正在努力修复喔~" + getErrorInfo(e));
                }
            }

            HttpTaskRes<T> res=new HttpTaskRes<>(error);
            return res;
        }
    }

    /**
     * Appends the exception's simple class name and message, each on its own line. For example, an
     * UnknownHostException with message "h" gives "\nUnknownHostException\nh"; a null exception
     * gives an empty string.
     */
    private String getErrorInfo(Exception e)
    {
        if(e == null)
        {
            return "";
        }
        else
        {
            return "\n" + e.getClass().getSimpleName() + "\n" + e.getMessage();
        }
    }

    /**
     * Reply text shared between doInBackground's try and catch blocks; stays null until a body has
     * been read.
     */
    private String response=null;
    private AsyncHttpClient asyncHttpClient=new AsyncHttpClient(){
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        }
    };
    /**
     * Writes content into APP_CacheInfo under apicode, using the database held by
     * LocalStoreSingleton. With delete true, earlier rows for that code are removed first so one
     * row remains; with delete false, rows accumulate.
     */
    public static void saveLocalData(String apicode, String content, boolean delete) {
        SQLiteDatabase db = LocalStoreSingleton.getInstance().db;
        if (delete) {
            db.delete("APP_CacheInfo", "APICode = ?", new String[]{apicode});
        }
        ContentValues values = new ContentValues();
        values.put("APICode", apicode);
        values.put("Content", content);
        db.insert("APP_CacheInfo", null, values);
    }

    @Override
    protected void onProgressUpdate(Integer... integers) {
        Log.d(TAG,"onProgressUpdate(Progress... progresses) called");
    }

    @Override
    protected void onPostExecute(HttpTaskRes<T> res) {
        Log.d(TAG,"onPostExecute(Result result) called");
        // With no handler the result is discarded, errors included.
        if(this.handler == null)
        {
            return;
        }

        if(res.error != null)
        {
        	// An error whose message passes BaseResponseData.isInvalid goes to the application's
        	// operInvalidReq, and the handler is not called. Other errors go to onFailure.
        	if(BaseResponseData.isInvalid(res.error.getMessage())){
        		Log.d(TAG,"error.getMessage()="+res.error.getMessage());
				BriraDorApplication.getInstance().operInvalidReq();
        	}
        	else{
        		this.handler.onFailure(res.error);
        	}
        }
        else
        {
            // Success reaches the handler with the records, the first record and the recordCount
            // built in doInBackground.
            this.handler.onSuccess(res);
        }
    }

    @Override
    protected void onCancelled() {
        Log.i(TAG,"onCancelled() called");
    }
}
