/*
 * Sends requests to the server and turns the replies into objects. A HEAD and a RequestDATA are
 * wrapped in a Request and a RequestHolder, serialised to JSON by Gson, AES-encrypted with KEY and
 * POSTed to REQURL. The reply is read, decrypted with the same KEY and parsed by Gson into the
 * Type the caller passes. Every static getResponseString overload funnels into the two-argument
 * URL version, which does the network work. getResponseHolder adds parsing and turns any failure
 * into an error holder instead of throwing. All of these calls block on network I/O.
 */
package com.brirador.zao2o.sdk.pay.android;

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

public class JsonConv<T> {
	/**
	 * One AES key serves both directions. EncryptUtil uses its UTF-8 bytes as they are, so its
	 * length must stay 16, 24 or 32 bytes.
	 */
	public static final String KEY = "01234567890123456789012345678901";
	/**
	 * Default endpoint for every overload that takes no URL.
	 */
	public static final String REQURL = "http://192.168.1.105/ipadserver/newseeserver.aspx";
	
	/**
	 * t should describe the concrete ResponseHolder type, for example a TypeToken type that names
	 * its record class. T is erased at run time, and Gson needs the full type to build the nested
	 * objects.
	 */
	public ResponseHolder<T> getResponseHolder(RequestHolder rh, Type t) {
		// Starts with the error code -1000, so a failure before parsing still returns a holder
		// rather than throwing.
		ResponseHolder<T> responseHolder = new ResponseHolder<T>("-1000", "", 0);
		
		try {
			//server通信
			String repStr = getResponseString(REQURL, new Gson().toJson(rh));
			//json转为对象
			responseHolder = new Gson().fromJson(repStr, t);
		} catch (Exception e) {
			//设置错误信息
			responseHolder.getResponse().getData().setRecordCount(0);
			// Overwrites the data part with -1000 and the exception message, so callers detect
			// failure through NWRespCode. Network errors, a non-200 status and parse errors all
			// end up here.
			responseHolder.getResponse().getData().setNWRespCode("-1000");
			responseHolder.getResponse().getData().setNWErrMsg(e.getMessage());
			
			e.printStackTrace();
		}
		return responseHolder;
	}
	
	/**
	 * Wraps head and data, then follows the same send, decrypt and parse steps as the holder
	 * overload.
	 */
	public ResponseHolder<T> getResponseHolder(HEAD head, RequestDATA data, Type t) {
		//创建RequestHolder对象
		RequestHolder requestHolder = new RequestHolder(new Request(head, data));
		
		return getResponseHolder(requestHolder, t);
	}

	public static String getResponseString(RequestHolder rh)throws Exception {
		//rh转为JSON字符串，发送到server上
		return getResponseString(REQURL, new Gson().toJson(rh));
	}

	/**
	 * Returns the decrypted reply text without parsing it, and lets exceptions reach the caller.
	 */
	public static String getResponseString(HEAD head, RequestDATA data)throws Exception {
		RequestHolder requestHolder = new RequestHolder(new Request(head, data));
		return getResponseString(requestHolder);
	}

	public static String getResponseString(String requestString) throws Exception {
		return getResponseString(REQURL, requestString);
	}

	
	public static  String getResponseString(String urlStr, String requestString) throws Exception {
		//请求内容AES加密
		byte[] requestStringBytes = EncryptUtil.aesEncrypt(requestString, KEY).getBytes("utf-8");

		//超时时间
		int timeout = 20000;

		URL url = new URL(urlStr);
		// The connection passes through URLConnectionInstrumentation before use. It is then cast
		// to HttpURLConnection, which holds for http and https URLs.
		HttpURLConnection connection = (HttpURLConnection)URLConnectionInstrumentation.openConnection(url.openConnection());
		
		connection.setDoInput(true);
		connection.setDoOutput(true);
		// The 20000 ms limit applies to establishing the connection.
		connection.setConnectTimeout(timeout);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0;Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		connection.setRequestProperty("Content-Type", "text/xml");
		connection.setRequestProperty("Content-Length", "" + requestStringBytes.length);
		connection.setRequestProperty("Keep-Alive", "false");

		OutputStream outputStream = connection.getOutputStream();
		
	    // The body must be written before getResponseCode, because asking for the response code
	    // sends the request and ends the output phase.
	    outputStream.write(requestStringBytes, 0, requestStringBytes.length);
	    outputStream.flush();
	    
	    //状态 200 表示连接客户端返回响应成功了。
	    int respStatus = connection.getResponseCode();
	    // Any status other than 200, such as 204 or 500, becomes an exception whose message
	    // carries the code.
	    if (respStatus != HttpURLConnection.HTTP_OK) {
	    	throw new Exception("返回状态 " + respStatus);
	    }

		//读取响应并解密
		return EncryptUtil.aesDecrypt(readData(connection.getInputStream(), "UTF-8"), KEY);
	}

	/**
	 * 读取输入流全部内容，按指定编码转为字符串，读完后关闭流
	 * @param inSream
	 * @param respEncoding 响应的编码
	 * @return
	 * @throws Exception
	 */
	public static String readData(InputStream inSream, String respEncoding) throws Exception{
		// Collects the whole body in memory, 1024 bytes at a time. A 2500-byte body might be read
		// as 1024, 1024 and 452 bytes before read returns -1.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while( (len = inSream.read(buffer)) !=-1 ){
		  outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		// The input stream is closed here, so callers must not read from it again.
		inSream.close();
		
		// Decoding happens once, on the full byte array, so multi-byte UTF-8 characters split
		// across 1024-byte chunks stay intact.
		return new String(data, respEncoding);
	}
	
	//JSON转换为类，JSON转换的字符串格式的问题
	public void TestJsonConvert(){
		// Runs sample strings through the encryption and both JSON parsers. Every result is
		// discarded, so only a printed stack trace shows a failure.
		try {
			EncryptUtil.aesEncrypt(
					"{Request:{Head:{NWVersion:1,NWCode:1,NWGUID:\"201109090001\",NWExID:2011},Data:{Account:\"admin\",PassWord:\"PASSWORD_PLACEHOLDER\",Mac:\"mac\"}}}",
					KEY);

			//使用Gson包将json转换为类
			Gson g = new Gson();
			// The outer keys Head and Data are unquoted. Both Gson's fromJson and org.json accept
			// such keys leniently.
			String json = "{Head:{\"NWVersion\":\"02\"},Data:{\"HouseName\":\"1-1-102\"}}";
			Request req = g.fromJson(json, new TypeToken<Request>(){}.getType());

			// getJSONObject and getString throw JSONException when a key is missing, and that
			// exception is caught below.
			JSONObject jsonObject = new JSONObject(json);
			JSONObject head = jsonObject.getJSONObject("Head");
			JSONObject data = jsonObject.getJSONObject("Data");
			
			head.getString("NWVersion");
			data.getString("HouseName");
			
			// response
			String ddd = "{\"Response\":{\"Head\":{\"NWVersion\":\"1\",\"NWCode\":\"5001\",\"NWGUID\":\"201109090001\",\"NWExID\":\"2011\",\"NWPartner\":null},\"Data\":{\"NWRespCode\":\"0000\",\"NWErrMsg\":\"处理成功！\",\"RecordCount\":12,\"Record\":[{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-589-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120101-20120131\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120131\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-590-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120201-20120229\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120229\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-591-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120301-20120331\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120331\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-592-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120401-20120430\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120430\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-593-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120501-20120531\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120531\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-594-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120601-20120630\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120630\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-595-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120701-20120731\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120731\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-596-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120801-20120831\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120831\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-597-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20120901-20120930\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20120930\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-598-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20121001-20121031\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20121031\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-599-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20121101-20121130\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20121130\"},{\"CompanyID\":0,\"PrecinctName\":\"示例小区\",\"ContractNo\":\"26-600-1\",\"CustomerName\":null,\"Price\":\"0.0100\",\"Amount\":\"134.22\",\"BillAmount\":\"1.34\",\"UserAddress\":\"示例小区示例楼18层1801\",\"BillFines\":\"0.00\",\"BillDate\":\"20121201-20121231\",\"ChargeItemID\":1,\"ChargeItemName\":\"物管费\",\"BillKey\":\"18层-1801\",\"ShouldChargeDate\":\"20121231\"}]}}" + 
					"}";
			
			// Round-trips the sample response through ResponseHolder and back to JSON, checking
			// only that neither step throws.
			g.toJson(g.fromJson(ddd, new TypeToken<ResponseHolder<T>>(){}.getType()));
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
