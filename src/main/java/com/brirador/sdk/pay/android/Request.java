/*
 * Request envelope pairing a HEAD with one body; each constructor fills only Data or Data2 and
 * leaves the other null, and the setters can change any part afterward.
 */
package com.brirador.sdk.pay.android;

public class Request {
	private HEAD Head;
	private RequestDATA Data;
	/**
	 * Alternative body, set only by the second constructor or by setData2.
	 */
	private RequestDATAForVerify Data2;

	public Request(HEAD Head, RequestDATA Data) {
		super();
		this.Head = Head;
		this.Data = Data;
	}
	public Request(HEAD Head, RequestDATAForVerify Data2) {
		super();
		this.Head = Head;
		this.Data2 = Data2;
	}

	public RequestDATAForVerify getData2() {
		return Data2;
	}

	public void setData2(RequestDATAForVerify data2) {
		Data2 = data2;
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
