/*
 * Supplies the SIP call module with business data from a community management server over HTTP:
 * door opening, visitor authorization, mapping a call number to a device, and building a
 * live-video camera. Each network operation reads host, token and user fields from the bus extend
 * data map held by the module singleton. It then builds a JSON body and sends it through
 * requestMethod, whose response text is parsed for a success flag or a data array. Door opening
 * and authorization run on a new thread and report through a listener, while device lookup runs on
 * the caller's thread. The community code comes from the "fromAddr" entry stored through
 * putExtendAttr, and the channel getters only return a value after a device lookup has cached its
 * result.
 */
package com.mm.dahua.sipoverseamodule;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.dahua.dhplaycomponent.camera.RTCamera.CommunityCloudRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CommunityCloudRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.mm.dahua.SipModuleInterface;
import com.mm.dahua.sipbaseadaptermodule.bean.ChannelBean;
import com.mm.dahua.sipbaseadaptermodule.bean.DeviceCallNumberBean;
import com.mm.dahua.sipbaseadaptermodule.listener.IBusDataProvider;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName BusDataProviderHelper
 * @Description 供给业务数据提供类
 */
public class BusDataProviderHelper implements IBusDataProvider {
    /**
     * Milliseconds; requestMethod applies it separately to connecting and to reading, so a stalled
     * request can hold its worker thread for several seconds.
     */
    private static final int TIMEOUT_CONNECTION = 5000;
    public static final String HTTP_POST = "POST";

    public static final String HTTP_GET = "GET";

    /**
     * Same value that getRequestHeaders and the door-control request write as the literal
     * clientType header.
     */
    public static final String CLIENT_TYPE_APP = "1";

    public static final String CHARSET_UTF_8 = "utf-8";

    public static final String ACCEPT_LANGUAGE_ZHCN = "zh-CN";

    public static final String CONTENT_TYPE_JSON = "application/json";

    //授权接口
    private static final String URI_AUTHORIZE = "/dsc-mas/v1.0/down/sync";

    //中心管理云开门返回结果
    private static final String URI_CLOUD_OPENDOOR = "/dsc-owner/api/openDoor";

    //获取权限接口
    private static final String URI_GETCHANNELINFO = "/dsc-community/cs/community/getChannelInfo";

    //h8900开门接口
    private static final String URI_H8900_OPENDOOR = "/dsc-mas/v1.1/third/down/body";

    /**
     * Attributes set from outside through putExtendAttr; getCCloudCommunityCode reads its
     * "fromAddr" entry as the community code for the requests below.
     */
    private Map<String, Object> mExtendAttrMap;

    /**
     * Field initializers and the instance initializer below run before this body, so
     * sipModuleInterface is already set when the map is created.
     */
    public BusDataProviderHelper() {
        mExtendAttrMap = new HashMap<>();
    }

    /**
     * Module singleton whose getBusExtendData map supplies host, token, userId, userType, phone,
     * personFileId and lcToken; each request reads it afresh, so changes to that map apply to the
     * next call.
     */
    private SipModuleInterface sipModuleInterface;

    /**
     * Last device found by getDeviceInfo; the two channel getters read it, so they return null
     * until a call-number lookup has succeeded. A later successful lookup replaces it, and a
     * failed lookup leaves the previous value in place.
     */
    private DeviceCallNumberBean deviceCallNumberBean;

    {
        sipModuleInterface = SipOverseaModuleImp.getInstance();
    }

    /**
     * requestMethod sets these after its default headers, so on any name clash these values win.
     */
    private Map<String, String> getRequestHeaders(String token, String userId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("clientType", "1");
        headers.put("Authorization", "Bearer " + token);
        headers.put("userId", userId);
        return headers;
    }

    /**
     * Picks the backend by accessSource: 0 goes to the cloud open-door call keyed by device code
     * and numeric channel, and any other value goes to the body-control call keyed by category,
     * type and channel code. Both return at once and answer later on a worker thread.
     */
    @Override
    public void onDoorOpen(int accessSource, String deviceCode, int channelId, String channelCode, String deviceCategory, String deviceType, OnDoorResultListener listener) {
        if(accessSource == 0){
            onCloudOpenDoor(accessSource,deviceCode,channelId,listener);
        }else{
            h8900OpenDoor(deviceCategory,deviceType,channelCode,listener);
        }
    }

    /**
     * Sends {"info":{deviceCategory,deviceType,channelCode},"method":"mas.door.control"} with the
     * community code as a header in place of userId. The listener is called on the new thread with
     * the response's success flag and an empty message.
     */
    public void h8900OpenDoor(String deviceCategory, String deviceType, String channelCode, OnDoorResultListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> busExtendData = sipModuleInterface.getBusExtendData();
                    // Every request path reads host from the bus extend data; the URI constants
                    // are appended directly, so host must not end with a slash, since each
                    // path starts with one.
                    String host = (String) busExtendData.get("host");
                    String token = (String) busExtendData.get("token");
                    String communityCode = getCCloudCommunityCode();
                    Map<String, String> headers = new HashMap<>();
                    headers.put("clientType", "1");
                    headers.put("Authorization", "Bearer " + token);
                    // When no "fromAddr" attribute was stored, communityCode is null and goes into
                    // the header map as null.
                    headers.put("communityCode",communityCode);

                    JSONObject obj = new JSONObject();
                    JSONObject objCh = new JSONObject();
                    objCh.put("deviceCategory", deviceCategory);
                    objCh.put("deviceType", deviceType);
                    objCh.put("channelCode", channelCode);
                    obj.put("info",objCh);
                    obj.put("method","mas.door.control");
                    String params = obj.toString();
                    Log.i("getDeviceInfo>>req", params);

                    // requestMethod catches network and HTTP errors and returns an empty string,
                    // which makes the JSONObject constructor below throw, so such failures end in
                    // the catch and report false.
                    String result = requestMethod(HTTP_POST, host + URI_H8900_OPENDOOR, headers, params);
                    Log.i("getDeviceInfo>>resp", result);

                    JSONObject resultJsonObject = new JSONObject(result);
                    // optBoolean gives false when "success" is absent or cannot be read as a
                    // boolean, so an unexpected body also reports failure.
                    boolean success = resultJsonObject.optBoolean("success");
                    if(listener != null){
                        listener.onDoorResult(success,"");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if(listener != null){
                        listener.onDoorResult(false,"");
                    }

                }

            }
        });
        thread.start();
    }


    /**
     * The body carries userType, accessSource, type "remote", deviceId and channelId, plus
     * personFileId only when userType is 1. Threading and result handling match the door-control
     * method above.
     */
    public void onCloudOpenDoor(int accessSource, String deviceId, int channelId, OnDoorResultListener listener) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Map<String, Object> busExtendData = sipModuleInterface.getBusExtendData();
                    String host = (String) busExtendData.get("host");
                    String userId = (String) busExtendData.get("userId");
                    String token = (String) busExtendData.get("token");
                    // This unboxes the stored value, so a missing userType entry throws
                    // NullPointerException, which the JSONException handler does not catch; the
                    // thread then ends without calling the listener.
                    int userType = (int) busExtendData.get("userType");

                    Map<String, String> headers = getRequestHeaders(token,userId);


                    JSONObject obj = new JSONObject();
                    obj.put("userType", userType);

                    if (userType == 1) {
                        obj.put("personFileId", (String) busExtendData.get("personFileId"));
                    }

                    obj.put("accessSource", accessSource);
                    obj.put("type", "remote");
                    obj.put("deviceId", deviceId);
                    obj.put("channelId", channelId);

                    String params = obj.toString();
                    Log.i("getDeviceInfo>>req", params);

                    String result = requestMethod(HTTP_POST, host + URI_CLOUD_OPENDOOR, headers, params);
                    Log.i("getDeviceInfo>>resp", result);

                    JSONObject resultJsonObject = new JSONObject(result);
                    boolean success = resultJsonObject.optBoolean("success");
                    if(listener != null){
                        listener.onDoorResult(success,"");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if(listener != null){
                        listener.onDoorResult(false,"");
                    }

                }

            }
        });
        thread.start();
    }

    /**
     * Reports a visitor authorization for deviceCode with authType 3 and the value 0 under the key
     * "anthResult"; phone and communityCode are added only when non-empty. It runs on a new thread
     * and reports through onAuthResult like the door methods.
     */
    @Override
    public void onAuth(String deviceCode, OnAuthResultListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Map<String, Object> busExtendData = sipModuleInterface.getBusExtendData();
                    String host = (String) busExtendData.get("host");
                    String userId = (String) busExtendData.get("userId");
                    String token = (String) busExtendData.get("token");

                    Map<String, String> headers = getRequestHeaders(token,userId);

                    JSONObject obj = new JSONObject();
                    JSONObject objCh = new JSONObject();

                    String phone = (String) busExtendData.get("phone");
                    String communityCode = getCCloudCommunityCode();


                    objCh.put("deviceCode", deviceCode);
                    objCh.put("authType", 3);
                    objCh.put("anthResult", 0);
                    if(!TextUtils.isEmpty(phone)){
                        objCh.put("phone", phone);
                    }

                    obj.put("params", objCh);
                    obj.put("method", "mas.visitor.authFlag");
                    if(!TextUtils.isEmpty(communityCode)){
                        obj.put("communityCode", communityCode);
                    }

                    String params = obj.toString();
                    Log.i("getDeviceInfo>>req", params);

                    String result = requestMethod(HTTP_POST, host + URI_AUTHORIZE, headers, params);
                    Log.i("getDeviceInfo>>resp", result);

                    JSONObject resultJsonObject = new JSONObject(result);
                    boolean success = resultJsonObject.optBoolean("success");
                    if(listener != null){
                        listener.onAuthResult(success,"");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if(listener != null){
                        listener.onAuthResult(false,"");
                    }

                }

            }
        });
        thread.start();
    }

    /**
     * Builds a player camera from a looked-up device without making any request. Source 0 yields
     * an LCRTCamera from the lcToken entry, the device code and the channel code parsed as an int.
     * Any other source yields a CommunityCloudRTCamera whose server address is split out of the
     * host URL.
     */
    @Override
    public Camera onGetPlayVideoCamera(DeviceCallNumberBean deviceCallNumberBean) {

        if(deviceCallNumberBean.getAccessSource() == 0){
            String lcToken = (String) sipModuleInterface.getBusExtendData().get("lcToken");
            LCRTCameraParam param = new LCRTCameraParam();
            //乐橙token
            param.setToken(lcToken);
            //乐橙设备id
            param.setDeviceID(deviceCallNumberBean.getDeviceCode());
            //乐橙设备key
            param.setEncryptKey(deviceCallNumberBean.getDeviceCode());
            // Integer.parseInt throws NumberFormatException for a non-numeric or empty channel
            // code, for example when the lookup response lacked "channelId" and optString returned
            // an empty string.
            param.setChannelID(Integer.parseInt(deviceCallNumberBean.getChannelCode()));
            //拉流模式：0-分包 模式，1-粘包模式
            param.setBateMode(1);
            Camera camera = new LCRTCamera(param);
            return camera;
        }else{
            Map<String, Object> busExtendData = sipModuleInterface.getBusExtendData();
            String host = (String) busExtendData.get("host");
            String userId = (String) busExtendData.get("userId");
            String token = (String) busExtendData.get("token");
            String communityCode = getCCloudCommunityCode();

            Uri uri = Uri.parse(host);

            CommunityCloudRTCameraParam param = new CommunityCloudRTCameraParam();
            //中心管理云云直播通道id
            param.setChannelId(deviceCallNumberBean.getChannelCode());
            //客户端标识
            param.setClientId(Integer.parseInt(userId));
            //客户端类型
            param.setClientType(1);
            //社区编码
            param.setCommunityCode(communityCode);
            //连接类型：0:请求流连接 1:服务流连接
            param.setConnType(0);
            //设备类型 1:门口机，2:随身屏，3,N8系列
            param.setDeviceType(2);
            //Header：DP-Rest-Token，Bearer Token
            param.setDpRestToken("Bearer " + token);
            //是否使用p2p
            param.setIsP2P(0);
            //中心管理云是否是https
            param.setIsUseHttps(isHttps(uri.getScheme())?1:0);
            //中心管理云的服务器host
            param.setServer_ip(uri.getHost());
            //中心管理云的服务器端口号
            param.setServer_port(uri.getPort());
            //流类型：0-子码流，1-主码流，2-低码流
            param.setStreamType(2);
            //时区偏移量
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // This is the default zone's offset at the current instant in milliseconds, with
            // daylight saving included; for a zone at UTC+8 it is 28800000.
            int offset = TimeZone.getDefault().getOffset(timeInMillis);
            param.setTimeOffset(offset);

            param.setUserAgent("Client/2.0 HSWX");

            param.setVersion("1.0");

            CommunityCloudRTCamera camera = new CommunityCloudRTCamera(param);
            return camera;
        }

    }


    /**
     * Any scheme starting with "https" gives true, while null or "http" gives false, so a host
     * string without a scheme is treated as plain http.
     */
    private boolean isHttps(String scheme){
        if(scheme != null && scheme.startsWith("https")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 向ExtendAttr对象中放入属性值
     *
     * @param key
     * @param value
     */
    @Override
    public void putExtendAttr(String key, Object value) {
        // Putting "fromAddr" here sets the community code used by later requests; a second put
        // with the same key replaces the first.
        mExtendAttrMap.put(key, value);
    }

    /**
     * 获取ExtendAttr对象中指定key值的属性值
     *
     * @param key
     * @return value
     */
    @Override
    public Object getExtendAttr(String key) {
        // Returns null both for keys never put and for keys stored with a null value.
        return mExtendAttrMap.get(key);
    }


    /**
     * Returns the "fromAddr" attribute cast to String, or null when it was never put; a non-String
     * value there throws ClassCastException.
     */
    private String getCCloudCommunityCode() {
        String communityCode = null;
        if (mExtendAttrMap != null) {
            if (mExtendAttrMap.containsKey("fromAddr"))
                communityCode = (String) mExtendAttrMap.get("fromAddr");
        }
        return communityCode;
    }

    /**
     * Runs on the caller's thread, so the blocking HTTP request inside getDeviceInfo executes
     * wherever this is invoked.
     */
    @Override
    public DeviceCallNumberBean onGetDevInfoByCallNumber(String callNumber, String clientId) {
        String communityCode = getCCloudCommunityCode();
        return getDeviceInfo(callNumber,communityCode,clientId);
    }

    /**
     * 根据呼叫号码获取设备信息
     *
     * @param communityCode //中心管理云需要设置该值，乐橙不需要设置该值
     */

    private DeviceCallNumberBean getDeviceInfo(String callNumber, String communityCode, String clientId) {
        // A null or empty call number returns null before any request is made.
        if (TextUtils.isEmpty(callNumber))
            return null;

        try {
            Map<String, Object> busExtendData = sipModuleInterface.getBusExtendData();
            String host = (String) busExtendData.get("host");
            String userId = (String) busExtendData.get("userId");
            String token = (String) busExtendData.get("token");

            Map<String, String> headers = getRequestHeaders(token,userId);

            JSONObject obj = new JSONObject();

            //中心管理云需要传递该值，乐橙不需要传递该值
            if (!TextUtils.isEmpty(communityCode)) {
                obj.put("communityCode", communityCode);
            }

            obj.put("callNum", callNumber);  // 呼叫号码，门牌号，用于查找设备和通道

            if (!TextUtils.isEmpty(clientId)) {
                obj.put("deviceId", clientId);  // 呼叫SIP账号，多户机
            }

            String params = obj.toString();
            Log.i("getDeviceInfo>>req", params);

            // A failed request returns an empty string, the parse below then throws, and the
            // method returns null.
            String result = requestMethod(HTTP_POST, host + URI_GETCHANNELINFO, headers, params);
            Log.i("getDeviceInfo>>resp", result);

            JSONObject resultJsonObject = new JSONObject(result);

            // optJSONArray gives null when "data" is missing or not an array, which falls through
            // to the null result.
            JSONArray objData = resultJsonObject.optJSONArray("data");
            if (objData != null && objData.length() > 0) {
                // Only the first non-null object element is used because the loop returns from
                // inside. For example, data [null, A, B] yields A, and B is ignored.
                for (int i = 0; i < objData.length(); i++) {
                    JSONObject objItem = objData.optJSONObject(i);

                    if (objItem == null)
                        continue;

                    // optInt and optString give 0 and an empty string for missing fields, so a
                    // sparse item still yields a bean instead of failing.
                    int accessSource = objItem.optInt("accessSource");
                    //h8900的Sip号码
                    String deviceCode = objItem.optString("deviceCode");
                    String deviceName = objItem.optString("deviceName");
                    String deviceCategory = objItem.optString("deviceCategory");
                    String deviceType = objItem.optString("deviceType");

                    // The channel code is read from the JSON key "channelId", and the channel name
                    // from the key spelled "chennelName".
                    String channelCode = objItem.optString("channelId");
                    String channelName = objItem.optString("chennelName");
                    //对h8900来说，对应单元号
                    int channelId = objItem.optInt("unitSeq");
                    //对应单元通道
                    int unitSeq = objItem.optInt("channelSeq");
                    DeviceCallNumberBean deviceCallNumberBean = new DeviceCallNumberBean();
                    deviceCallNumberBean.setAccessSource(accessSource);
                    deviceCallNumberBean.setChannelCode(channelCode);
                    deviceCallNumberBean.setDeviceCode(deviceCode);
                    deviceCallNumberBean.setDeviceName(deviceName);
                    deviceCallNumberBean.setDeviceType(deviceType);
                    deviceCallNumberBean.setDeviceCategory(deviceCategory);
                    // unitSeq is set from the value read under "unitSeq" (local channelId), and
                    // channelSeq from the value read under "channelSeq" (local unitSeq).
                    deviceCallNumberBean.setUnitSeq(channelId);
                    deviceCallNumberBean.setChannelSeq(unitSeq);
                    deviceCallNumberBean.setChannelName(channelName);
                    // Caching the bean here is what makes the two channel getters below return
                    // non-null.
                    this.deviceCallNumberBean = deviceCallNumberBean;
                    return this.deviceCallNumberBean;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 根据deviceId获取视频监控通道对象
     *
     * @param deviceId
     * @return ChannelBean
     */
    @Override
    public ChannelBean onGetVideoChannelByDeviceId(String deviceId) {
        // Ignores deviceId and builds a fresh ChannelBean from the cached lookup result.
        if(deviceCallNumberBean != null){
            ChannelBean channelBean = new ChannelBean();
            channelBean.setChannelId(deviceCallNumberBean.getChannelCode());
            channelBean.setChannelName(deviceCallNumberBean.getChannelName());
            return channelBean;
        }else{
            return null;
        }

    }

    /**
     * 根据deviceId获取门锁通道
     *
     * @param deviceId
     * @return ChannelBean
     */
    @Override
    public ChannelBean onGetDoorChannelByDeviceId(String deviceId) {
        // Gives the same channel code and name as the video getter, both taken from the cached
        // lookup.
        if(deviceCallNumberBean != null){
            ChannelBean channelBean = new ChannelBean();
            channelBean.setChannelId(deviceCallNumberBean.getChannelCode());
            channelBean.setChannelName(deviceCallNumberBean.getChannelName());
            return channelBean;
        }else{
            return null;
        }
    }

    /**
     * Performs one blocking HTTP call and returns the body as text, with each line followed by
     * "\n". Every exception is caught and printed, so a malformed URL, a connect or write failure,
     * or a status of 300 or higher gives an empty string. A 2xx status other than 200 also gives
     * an empty string, since only 200 reads the body.
     */
    public String requestMethod(String method, String httpUrl,
                                Map<String, String> headers, String params) {
        boolean hasParams = false;
        // With a null or empty body no output stream is opened, and only headers are sent.
        if (params != null && params.length() > 0) {
            hasParams = true;
        }

        URL url = null;
        HttpURLConnection connection = null;
        OutputStream out = null;
        OutputStreamWriter writer = null;
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        StringBuffer result = new StringBuffer();

        try {
            // 创建URL
            url = new URL(httpUrl);
            // 建立连接并设置参数
            connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            if (hasParams) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Length", String.valueOf(params.length()));
            }
            connection.setDoInput(true);
            connection.setConnectTimeout(TIMEOUT_CONNECTION);
            connection.setReadTimeout(TIMEOUT_CONNECTION);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Charset", CHARSET_UTF_8);
            connection.setRequestProperty("Content-Type",
                    CONTENT_TYPE_JSON);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language", ACCEPT_LANGUAGE_ZHCN);

            // setRequestProperty replaces an existing value, so caller headers applied here can
            // override the defaults above, such as Content-Type or Accept.
            if (headers != null && headers.size() > 0) {
                Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // 设置请求方法
            connection.setRequestMethod(method);

            connection.connect();

            // 建立输入区，向服务器输入数据
            if (hasParams) {
                // The body has to be written before getResponseCode, because reading the status
                // completes the request and the output stream can no longer be used after that.
                out = connection.getOutputStream();
                writer = new OutputStreamWriter(out);
                writer.write(params);
                writer.flush();
            }

            // Statuses of 300 and above are turned into an exception so that they take the shared
            // catch path and yield an empty string.
            if (connection.getResponseCode() >= 300) {
                throw new Exception("HTTP Request is not success, Response code is " + connection.getResponseCode());
            }

            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
                reader = new InputStreamReader(in);
                bufferedReader = new BufferedReader(reader);
                String line = null;
                // readLine strips line terminators, so each line is joined again with "\n",
                // leaving a trailing newline that JSON parsing ignores.
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line).append("\n");
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Each close has its own try, so a failure while closing one stream does not skip the
            // closes that follow it.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }

    /**
     * Joins a map into key=value pairs separated by "&", writing null values as empty. For
     * example, {a=1, b=null} gives "a=1&b=" in the map's iteration order; a non-String key or
     * value throws ClassCastException.
     */
    private String convertStringParamter(Map params) {
        StringBuffer parameterBuffer = new StringBuffer();
        if (params != null) {
            Iterator iterator = params.keySet().iterator();

            String key = null;
            String value = null;

            while (iterator.hasNext()) {
                key = (String) iterator.next();
                if (params.get(key) != null) {
                    value = (String) params.get(key);
                } else {
                    value = "";
                }

                parameterBuffer.append(key).append("=").append(value);
                // The separator is appended only when another key follows, so the result never
                // ends with "&".
                if (iterator.hasNext()) {
                    parameterBuffer.append("&");
                }
            }
        }

        return parameterBuffer.toString();
    }
}
