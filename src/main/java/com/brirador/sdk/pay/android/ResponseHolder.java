/*
 * Wraps one Response, built in one of four ways: directly, from a head and data, from data alone,
 * or from a code, message and count. Only the head-and-data constructor sets a head; the others
 * leave it null.
 */
package com.brirador.sdk.pay.android;

public class ResponseHolder<T> {

	private Response<T> Response;

	public ResponseHolder(Response<T> Response) {
		this.Response = Response;
	}
	
	public ResponseHolder( HEAD head , ResponseDATA<T> data) {
		this.Response = new Response<>(head, data);
	}
	
	public ResponseHolder( ResponseDATA<T> data) {
		this.Response = new Response<>(data);
	}
	
	public ResponseHolder( String NWRespCode, String NWErrMsg, int RecordCount) {
		ResponseDATA data = new ResponseDATA(NWRespCode, NWErrMsg, RecordCount);
		this.Response = new Response<>(data);
	}
	
	/**
	 * The default holder starts with code "-1000", an empty message, zero records and a null
	 * record list.
	 */
	public ResponseHolder() {
		ResponseDATA data = new ResponseDATA("-1000", "", 0);
		this.Response = new Response<>(data);
	}

	public Response<T> getResponse() {
		return Response;
	}

	public void setResponse(Response<T> response) {
		this.Response = response;
	}
}
