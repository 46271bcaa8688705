/*
 * Pairs an optional head with typed response data. The one-argument constructor leaves Head null
 * until setHead is called.
 */
package com.brirador.sdk.pay.android;

public class Response<T> {
	private HEAD Head;
	private ResponseDATA<T> Data;

	public Response(ResponseDATA<T> Data) {
		this.Data = Data;
	}
	
	public Response(HEAD Head, ResponseDATA<T> Data) {
		this.Head = Head;
		this.Data = Data;
	}

	public HEAD getHead() {
		return Head;
	}

	public void setHead(HEAD head) {
		this.Head = head;
	}

	public ResponseDATA<T> getData() {
		return Data;
	}

	public void setData(ResponseDATA<T> data) {
		this.Data = data;
	}

}
