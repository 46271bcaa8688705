/*
 * Pairs a HEAD with a RequestDATA. Gson names them Head and Data after the fields, which matches
 * the keys JsonConv's samples use.
 */
package com.brirador.zao2o.sdk.pay.android;

public class Request {
	private HEAD Head;

	private RequestDATA Data;

	public Request(HEAD head, RequestDATA data) {
		super();
		Head = head;
		Data = data;
	}

	public HEAD getHead() {
		return Head;
	}

	public void setHead(HEAD head) {
		Head = head;
	}

	public RequestDATA getData() {
		return Data;
	}

	public void setData(RequestDATA data) {
		Data = data;
	}
}
