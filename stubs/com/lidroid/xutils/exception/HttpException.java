// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception): the failure handed to
// RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * Keeps no status code, unlike xUtils, whose HttpException exposes it through getExceptionCode.
 */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
