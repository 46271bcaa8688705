/*
 * Callbacks the HTTP tasks invoke on the main thread with either the failure or the result.
 */
package cn.gallevel.bbfowner.helper;

public interface IHttpResponseHandler<T> {
	void onFailure(Error error);
	void onSuccess(HttpTaskRes<T> res);
}
