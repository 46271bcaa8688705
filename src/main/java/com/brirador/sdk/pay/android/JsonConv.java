/*
 * Sends JSON requests to a fixed endpoint, encrypting the body with AES under a shared key and
 * decrypting the reply, then maps the result into typed response holders with Gson. The instance
 * getResponseHolder overloads wrap a HEAD and RequestDATA into Request and RequestHolder,
 * serialize it, and hand it to the static getResponseString chain, which always ends in the
 * two-argument version that does the HTTP POST. The typed path never throws and reports failures
 * as code -1000, while the string path lets every exception reach the caller. All calls block on
 * network I/O.
 */
package com.brirador.sdk.pay.android;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T only names the payload type in ResponseHolder<T>; Gson builds whatever Type the caller passes,
 * so the two must agree.
 */
public class JsonConv<T> {
    // 请求与响应报文的AES密钥
    public static final String KEY = "01234567890123456789012345678901";
	/**
	 * Endpoint used by every overload that takes no URL argument.
	 */
	public static final String REQURL = "http://192.168.1.105/ipadserver/newseeserver.aspx";

    /**
     * 获取返回的holder
     */
	public ResponseHolder<T> getResponseHolder(RequestHolder holder, Type name) {
        // Fallback holder with code -1000 and a zero count; holder1 is reassigned only after a
        // successful parse, so any exception from sending or parsing leaves this fallback for the
        // catch block to fill in.
        ResponseHolder<T> holder1 = new ResponseHolder<T>("-1000", "", 0);
        try {
            Gson gson = new Gson();
            // Serializes the whole holder; network errors, a non-200 status and decryption
            // failures all throw here and reach the catch.
            String str = getResponseString(REQURL, gson.toJson(holder));
            // Parses into the caller-supplied Type; on success the fallback is discarded.
            holder1 = gson.fromJson(str, name);
            return holder1;
        } catch (Exception e) {
            // The fallback's data block is stamped with RecordCount 0, NWRespCode -1000 and the
            // exception message, so callers detect failure by checking the response code rather
            // than catching.
            holder1.getResponse().getData().setRecordCount(0);
            holder1.getResponse().getData().setNWRespCode("-1000");
            holder1.getResponse().getData().setNWErrMsg(e.getMessage());
            e.printStackTrace();
        }

        return holder1;
    }
	
	/**
	 * Wraps head and data into a Request, then a RequestHolder, and delegates, so failure handling
	 * is identical to the holder overload.
	 */
	public ResponseHolder<T> getResponseHolder(HEAD head, RequestDATA data, Type name) {
        RequestHolder rh = new RequestHolder(new Request(head, data));
        return getResponseHolder(rh, name);
    }

    /**
     * Same serialization as the typed path, but returns the decrypted reply text unparsed and lets
     * exceptions propagate.
     */
    public static String getResponseString(RequestHolder holder) throws Exception {
        Gson gson = new Gson();
        String str = getResponseString(REQURL, gson.toJson(holder));
        return str;
    }

    /**
     * Builds the same Request and RequestHolder envelope as the instance overload, then returns
     * the raw reply.
     */
    public static String getResponseString(HEAD head, RequestDATA data) throws Exception {
        RequestHolder rh = new RequestHolder(new Request(head, data));
        return getResponseString(rh);
    }

    /**
     * For callers that already hold serialized JSON; it is posted unchanged to REQURL.
     */
    public static String getResponseString(String postjsonstr) throws Exception {
        return getResponseString(REQURL, postjsonstr);
    }

    /**
     * Every request passes through here: encrypt, POST, check status, read, decrypt. Both
     * directions use KEY, so client and server must share the same key.
     */
    public static String getResponseString(String requrl, String postjsonstr) throws Exception {
        // aesEncrypt returns text, and its UTF-8 bytes form the request body; computing them up
        // front lets Content-Length match exactly what is written.
        byte[] data = EncryptUtil.aesEncrypt(postjsonstr, KEY).getBytes("utf-8");

        URL url = new URL(requrl);
        // Opened through the instrumentation wrapper and cast to HttpURLConnection for the POST,
        // header and status calls below.
        HttpURLConnection conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
        conn.setDoInput(true);
        // setDoOutput(true) has to happen before getOutputStream, or writing the body fails.
        conn.setDoOutput(true);
        // Only the connect phase is bounded here; no read timeout is set, so reading the reply
        // waits as long as the connection's default allows.
        conn.setConnectTimeout(20 * 1000); // 连接超时20秒
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0;Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)"); // 浏览器
        conn.setRequestProperty("Content-Type", "text/xml");
        // Declared length equals data.length, the exact byte count written below.
        conn.setRequestProperty("Content-Length", data.length + "");
        conn.setRequestProperty("Keep-Alive", "false");

        // 发送请求
        OutputStream outStream = conn.getOutputStream();
        // The stream is flushed but not closed; getResponseCode then completes the exchange and
        // reads the status.
        outStream.write(data, 0, data.length);
        outStream.flush();

        // Only exactly 200 counts as success; any other code, including other 2xx codes, goes to
        // the exception branch.
        if (conn.getResponseCode() == 200) {
            // The body is read as UTF-8 text and decrypted with the same KEY, so the returned
            // string is the plain JSON reply.
            String str = readData(conn.getInputStream(), "UTF-8");
            return EncryptUtil.aesDecrypt(str, KEY);
        } else {
            // The message carries the status code, which getResponseHolder copies into NWErrMsg.
            throw new Exception("返回状态 " + conn.getResponseCode());
        }
    }

    /**
     * Drains the stream in 1024-byte chunks into memory and decodes once at the end, so a
     * multi-byte UTF-8 character split across two reads still decodes correctly; an empty stream
     * yields an empty string, and the caller's stream is closed on success.
     */
    public static String readData(InputStream inSream, String charsetName) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // read returns -1 only at end of stream, so a zero-byte read just loops again.
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();//网页的二进制数据

        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

    /**
     * Runs the converters on fixed sample strings: it encrypts a sample request, parses a short
     * Request with Gson and with JSONObject, and parses a sample twelve-record billing response.
     * All results are discarded and any exception is only printed.
     */
    private void TestJsonConvert() {
        try {
            String ee = EncryptUtil.aesEncrypt("{Request:{Head:{NWVersion:1,NWCode:1,NWGUID:\"201109090001\",NWExID:2011},Data:{Account:\"admin\",PassWord:\"admin1\",Mac:\"mac\"}}}", KEY);
            Gson gson = new Gson();
            // Gson's fromJson(String) reads leniently, which is why the unquoted Head and Data
            // keys still parse.
            Request r2 = gson
                    .fromJson(
                            "{Head:{\"NWVersion\":\"02\"},Data:{\"HouseName\":\"1-1-102\"}}",
                            new TypeToken<Request>() {
                            }.getType());
            String json = "{Head:{\"NWVersion\":\"02\"},Data:{\"HouseName\":\"1-1-102\"}}";
            JSONObject jsonObject = new JSONObject(json);
            // 根据名字获取数据
            JSONObject head = jsonObject.getJSONObject("Head");
            JSONObject data = jsonObject.getJSONObject("Data");
            String NWVersion = head.getString("NWVersion");
            String HouseName = data.getString("HouseName");

            String jsonResponseOutput = "{\"Response\":{\"Head\":{\"NWVersion\":\"1\",\"NWCode\":\"5001\",\"NWGUID\":\"201109090001\",\"NWExID\":\"2011\",\"NWPartner\":null},\"Data\":{\"NWRespCode\":\"0000\",\"NWErrMsg\":\"处理成功！\",\"RecordCount\":12,\"Record\":[{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-589-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120101-20120131\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120131\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-590-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120201-20120229\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120229\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-591-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120301-20120331\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120331\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-592-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120401-20120430\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120430\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-593-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120501-20120531\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120531\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-594-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120601-20120630\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120630\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-595-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120701-20120731\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120731\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-596-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120801-20120831\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120831\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-597-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120901-20120930\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120930\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-598-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20121001-20121031\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20121031\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-599-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20121101-20121130\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20121130\"},{\"CompanyID\":0,\"PrecinctName\":\"示例花园\",\"ContractNo\":\"26-600-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例花园示例花园18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20121201-20121231\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20121231\"}]}}}";
            // Parses the sample response and re-serializes it; neither the object nor the JSON
            // output is kept.
            ResponseHolder<T> rH = gson.fromJson(jsonResponseOutput,
                    new TypeToken<ResponseHolder<T>>() {
                    }.getType());
            gson.toJson(rH);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
