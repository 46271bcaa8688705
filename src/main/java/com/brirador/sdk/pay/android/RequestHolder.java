/*
 * Wraps a single Request, which can be swapped through setRequest or rebuilt from a head and
 * either kind of request data.
 */
package com.brirador.sdk.pay.android;

public class RequestHolder {
	private Request Request;

	public RequestHolder(Request Request) {
		this.Request = Request;
	}
	
	/**
	 * This is an ordinary method, not a constructor, despite its name. It discards the held
	 * request and builds a new one.
	 */
	public void ResponseHolder(HEAD head, RequestDATA data) {
		this.Request = new Request(head, data);
	}
	
	public void ResponseHolder(HEAD head, RequestDATAForVerify data) {
		this.Request = new Request(head, data);
	}
	
	public Request getRequest() {
		return Request;
	}

	public void setRequest(Request request) {
		this.Request = request;
	}
}
