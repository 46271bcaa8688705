// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client): only its method enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST exists here; the xUtils enum also has GET, PUT, DELETE and other methods.
         */
        POST
    }
}
