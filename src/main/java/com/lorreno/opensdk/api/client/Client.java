/*
 * Sends a BaseRequest over HttpURLConnection and wraps the reply in the response object that the
 * request creates. Each attempt builds the request with the shared static counter, uses https only
 * when the host ends in ":443", sets headers and timeouts, writes a UTF-8 body for POST, and reads
 * the body only on HTTP 200. The public request methods retry once when a 200 reply fails to
 * parse. The reflective overload maps a RequestData object to its enclosing request class and
 * returns the response's data. setHost must come before any request, because every attempt calls
 * host.endsWith.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.api.utils.BaseLogger;
import com.lorreno.opensdk.api.utils.ssl.TrustAllX509TrustManager;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Client {

    private String host;
    /**
     * Shared by all Client instances. It is passed to every request's build call and changes only
     * through addCount.
     */
    private static int count;

    static {
        // 开启http重定向
        HttpURLConnection.setFollowRedirects(true);
        count = 0;
    }

    /**
     * Synchronized on the class, so concurrent increments are not lost. Build calls read count
     * without that lock.
     */
    public static synchronized void addCount() {
        count++;
    }

    /**
     * Makes a single HTTP exchange with no retry. It returns null only when build fails, and it
     * rethrows every I/O or URL error after printing it.
     */
    private BaseResponse requestOnce(BaseRequest request, int timeout) throws Exception {

        if (!request.build(count)) {
            BaseLogger.e("request building fail.");
            return null;
        }
        BaseLogger.i("HTTPRequest : " + request.getClass().getSimpleName());


        HttpURLConnection conn = null;
        try {
            // For example, a host ending in ":443" gives an https URL with that port kept in it.
            // Any other host, including one with no port, gives plain http.
            if (!host.endsWith(":443")) {
                URL url = new URL("http://" + host + request.getUri());
                conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            } else {
                URL url = new URL("https://" + host + request.getUri());
                conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            }
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", request.getContentType());
            conn.setRequestProperty("Connection", "close");

            // A timeout of zero or less leaves the connection's own defaults in place. A positive
            // value sets both the connect and the read limit in milliseconds.
            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }

            // Request-specific headers are applied after the common ones, so a header with the
            // same name set here replaces Content-type or Connection.
            request.setHeadvalue(conn);

            // Only the exact string "POST" sends a body. Any other method string falls back to
            // GET.
            if (request.getMethod().equals("POST")) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os2 = conn.getOutputStream();
                os2.write(request.getBody().getBytes("UTF-8"));
                os2.flush();
                os2.close();

            }
            else {
                conn.setRequestMethod("GET");

            }

            // For error statuses, getInputStream throws, so control goes to the catch block and no
            // response object is built.
            InputStream is2 = conn.getInputStream();

            StringBuilder sb = new StringBuilder();
            // Any success status other than 200, such as 204, yields a response with an empty
            // body.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                BufferedReader br = new BufferedReader(new InputStreamReader(is2, "UTF-8"));
                String curline;
                // readLine strips line breaks, so a multi-line body is joined into one line with
                // no separators.
                while ((curline = br.readLine()) != null) {
                    sb.append(curline);
                }
                br.close();

            }
            is2.close();

            // The request picks the concrete response type. Status code, message and raw body are
            // stored here, and parsing happens later in request.
            BaseResponse response = request.createResponse();
            response.setCode(conn.getResponseCode());
            response.setDesc(conn.getResponseMessage());
            response.setBody(sb.toString());
            return response;

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on success and on failure, so every attempt closes its connection. This matches
            // the "Connection: close" header.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }


    /**
     * Same exchange as requestOnce, but it also writes the elapsed connect-and-first-response time
     * into costLong[0].
     */
    private BaseResponse requestOnce_cost(BaseRequest request, long[] longs, long[] costLong, int timeout) throws Exception {

        if (!request.build(count)) {
            BaseLogger.e("request building fail.");
            return null;
        }
        BaseLogger.i("HTTPRequest : " + request.getClass().getSimpleName());


        HttpURLConnection conn = null;
        try {
            long startConnect;
            if (!host.endsWith(":443")) {
                URL url = new URL("http://" + host + request.getUri());
                conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            } else {
                URL url = new URL("https://" + host + request.getUri());
                conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            }
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", request.getContentType());
            conn.setRequestProperty("Connection", "close");

            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }

            request.setHeadvalue(conn);

            if (request.getMethod().equals("POST")) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // For POST, timing starts just before the output stream opens, so the measured
                // time includes connecting and writing the body.
                startConnect = System.currentTimeMillis();
                OutputStream os2 = conn.getOutputStream();
                os2.write(request.getBody().getBytes("UTF-8"));
                os2.flush();
                os2.close();

            } else {
                conn.setRequestMethod("GET");
                startConnect = System.currentTimeMillis();
                // For GET, the connect is made explicit so that timing starts right before it.
                conn.connect();

            }

            InputStream is2 = conn.getInputStream();
            long finishConnect = System.currentTimeMillis();
            // Covers the span from connecting until the response stream is available, in
            // milliseconds. costLong needs at least one element.
            costLong[0] = finishConnect - startConnect;

            StringBuilder sb = new StringBuilder();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                BufferedReader br = new BufferedReader(new InputStreamReader(is2, "UTF-8"));
                String curline;
                while ((curline = br.readLine()) != null) {
                    sb.append(curline);
                }
                br.close();

            }
            is2.close();

            BaseResponse response = request.createResponse();
            response.setCode(conn.getResponseCode());
            response.setDesc(conn.getResponseMessage());
            response.setBody(sb.toString());
            return response;

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }



    public String getHost() {
        return host;
    }

    /**
     * Returns null when build fails. A non-200 reply is returned unparsed. A 200 reply is parsed
     * against the request's API id, and if parsing fails the request is sent once more and that
     * reply is parsed, so there are at most two attempts.
     */
    public <T extends BaseResponse> T request(BaseRequest req, int timeout) throws Exception {
        BaseResponse response = requestOnce(req, timeout);
        if (null == response) {
            return (T) response;
        }
        BaseLogger.i("HTTPResponse: " + response.getCode() + " " + response.getDesc());

        boolean needRetry = true;
        if (response.getCode() == 200) {
            while (!response.parse(req.getApiId()) && needRetry) {
                // Clearing the flag before the resend limits the loop to one extra request, even
                // if the second reply also fails to parse.
                needRetry = false;//保证只重试一次
                response = requestOnce(req, timeout);
            }
        }
        return (T) response;
    }

    /**
     * Accepts only objects of a nested class whose binary name ends in "$RequestData". Any other
     * object returns null without a network call.
     */
    public <T> T request(Object obj, int timeout) throws Exception {
        String longName = obj.getClass().getName();
        if (!longName.endsWith("$RequestData")) {
            return (T) null;
        }

        // 12 is the length of "$RequestData". For example, "…GetEncryptDetailInner$RequestData"
        // becomes "…GetEncryptDetailInner". That class must have a public no-argument constructor
        // and extend BaseRequest.
        BaseRequest req = (BaseRequest) Class.forName(longName.substring(0, longName.length() - 12)).newInstance();
        // Puts the caller's object into the request's public data field, which the request's build
        // then serializes.
        req.getClass().getField("data").set(req, obj);

        BaseResponse response = request(req, timeout);

        // Returns the response's public data field only for HTTP 200 with an API return code of
        // "1000" or "0". Every other outcome returns null.
        if (null != response && response.getCode() == 200
                && (response.getApiRetCode().equals("1000") || response.getApiRetCode().equals("0"))) {
            return (T) response.getClass().getField("data").get(response);
        }

        return (T) null;
    }


    /**
     * Timed counterpart of request. If the first reply fails to parse, the resend goes through
     * requestOnce, so costLong keeps the first attempt's timing.
     */
    public <T extends BaseResponse> T request_cost(BaseRequest req, long[] longs, long[] costLong, int timeout) throws Exception {
        BaseResponse response = requestOnce_cost(req, longs, costLong, timeout);
        if (null == response) {
            return (T) response;
        }
        BaseLogger.i("HTTPResponse: " + response.getCode() + " " + response.getDesc());

        boolean needRetry = true;
        if (response.getCode() == 200) {
            while (!response.parse(req.getApiId()) && needRetry) {
                needRetry = false;
                response = requestOnce(req, timeout);
            }
        }
        return (T) response;
    }



    /**
     * Also passes the host to TrustAllX509TrustManager, so the https connections opened here see
     * the same host value.
     */
    public void setHost(String host) {
        this.host = host;
        TrustAllX509TrustManager.setHost(host);
    }
}
