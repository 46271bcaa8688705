// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http): the result of a finished
// request, the response text of an upload or the written file of a download.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
