/*
 * Runs the same encrypted request and callback cycle as HttpTask, aimed at a payment server: the
 * POST goes to the URL from getUrl() with "newseeserver.aspx" appended. Every reply body is
 * decrypted and parsed as BaseRes. There are no per-APICode branches, doInBackground caches
 * nothing, and records get no customParse. A reply head whose NWCode is "verify" leaves its NWExID
 * in the public field, for callers to read once the task has finished. onPostExecute routes
 * results the same way HttpTask does.
 */
package cn.gallevel.bbfowner.helper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BBase;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;

import com.alibaba.fastjson.JSON;
import com.github.kevinsawicki.http.HttpRequest;
import com.alipay.sdk.pay.demo.PropertyPay2Activity;
import com.alipay.sdk.pay.demo.PropertyPayActivity;
import com.alipay.sdk.pay.demo.PropertyPayDetailActivity;
import com.alipay.sdk.pay.demo.PropertyPayNewActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class HttpTaskForAlipay<T> extends AsyncTask<HttpTaskReq<T>, Integer, HttpTaskRes<T>> {
    /**
     * Written in doInBackground only when the reply head's NWCode is "verify"; otherwise it stays
     * null.
     */
    public String NWExID;

	private static final String TAG="ASYNC_TASK";
    private IHttpResponseHandler<T> handler;

    public HttpTaskForAlipay(IHttpResponseHandler<T> handler){

        this.handler=handler;
    }
    @Override
    protected void onPreExecute() {
        Log.d(TAG,"onPreExecute() called");
    }

    @Override
    protected HttpTaskRes<T> doInBackground(HttpTaskReq<T>... httpTaskReqs) {
        Log.d(TAG,"doInBackground called");

        HttpTaskReq<T> req = httpTaskReqs[0];
        BBase base=(BBase) req.t;

        BaseReq myReq=new BaseReq();
        myReq.Request=new BaseRequest();
        myReq.Request.Head=new BaseReqHead(base.APICode);
        myReq.Request.Data=req.Data;
        String jsonString= JSON.toJSONString(myReq);
        Log.d(TAG,"doInBackground: "+jsonString);

        String test = AESHelper.encrypt(jsonString, LocalStoreSingleton.ServerKey);
        byte[] array = test.getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(array);
        try {
            // Unlike HttpTask, no read timeout or status check is applied, and the body of any
            // reply is decrypted. If getUrl() returns "", the target is the path alone.
            HttpRequest request = HttpRequest.post(getUrl()+"newseeserver.aspx").header("Content-Type", "application/json").send(bais);
            Log.d("TAG", "ERP  o2oServerUrl = " + request);
            String desText;
            try {
                // A body that fails to decrypt returns the fixed server message instead of
                // reaching the outer catch.
                desText = AESHelper.decrypt(request.body(), LocalStoreSingleton.ServerKey);
                Log.d(TAG, "doInBackground: "+desText);
            } catch (Exception e) {
                Log.e(TAG, "http request.ok Exception===" + e);
                Error error = new Error("亲,我们的服务器正在升级喔~");
                HttpTaskRes<T> res = new HttpTaskRes<>(error);
                return res;
            }
                BaseRes baseRes = JSON.parseObject(desText, BaseRes.class);
                // A failed isSuccess returns NWRespCode as the message when isInvalid holds, so
                // onPostExecute can pass it to the application, and NWErrMsg otherwise. There is
                // no isSuccessOfEasypay case here.
                if (!baseRes.Response.Data.isSuccess()) {
                    if(baseRes.Response.Data.isInvalid())
                    {  
                    	Error error = new Error(baseRes.Response.Data.NWRespCode);
                        HttpTaskRes<T> res=new HttpTaskRes<>(error);
                        return res;
                    }
                    else 
                    {                    
                    	Error error = new Error(baseRes.Response.Data.NWErrMsg);
                        HttpTaskRes<T> res=new HttpTaskRes<>(error);
                        return res;
                    }
                }
                if ("verify".equals(baseRes.Response.Head.NWCode))
                    this.NWExID = baseRes.Response.Head.NWExID;
                List<T> records = new ArrayList<>();
                // Each Record element is re-serialized and parsed into req.t's class; a null
                // Record list throws and ends in the catch below.
                for (int i = 0; i < baseRes.Response.Data.Record.size(); i++) {
                    T record = (T)JSON.parseObject(baseRes.Response.Data.Record.get(i).toJSONString(), req.t.getClass());
                    records.add(record);
                }
                HttpTaskRes<T> res=new HttpTaskRes<>(records);
                res.recordCount = baseRes.Response.Data.RecordCount;
                return res;
        } catch (Exception e) {
            // Only the exception message chooses between the network and repair messages. No reply
            // text is examined and no exception detail is appended.
            Log.e(TAG,"http Exception==="+e);
            Error error;
            // A null exception message is treated as a non-network error.
            if(e.getMessage() != null && e.getMessage().contains("UnknownHostException")){
                error = new Error("亲,您的手机网络不太顺畅喔~");
            }
            else{
                error = new Error("亲,我们正在努力修复喔~");
            }
            HttpTaskRes<T> res=new HttpTaskRes<>(error);
            return res;
        }
    }

    /**
     * Returns the first non-null static Url of the four payment activities, checked in this fixed
     * order, or "" when all are null.
     */
    public String getUrl(){
        if (PropertyPayActivity.Url!=null){
            return PropertyPayActivity.Url;
        }else if (PropertyPay2Activity.Url!=null){
            return PropertyPay2Activity.Url;
        }else  if (PropertyPayNewActivity.Url!=null){
            return PropertyPayNewActivity.Url;
        }else if (PropertyPayDetailActivity.Url!=null){
            return PropertyPayDetailActivity.Url;
        }else {
            return "";
        }

    }

    /**
     * Same cache write as HttpTask.saveLocalData: rows for apicode are deleted when delete is
     * true, then one row is inserted.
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
        if(this.handler == null)
        {
            return;
        }
        if(res.error != null)
        {
            // Errors carrying an invalid code go to the application instead of the handler.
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
            this.handler.onSuccess(res);
        }
    }
    @Override
    protected void onCancelled() {
        Log.i(TAG,"onCancelled() called");
    }

}
