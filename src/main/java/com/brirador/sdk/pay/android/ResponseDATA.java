/*
 * Holds a response code, an error message, a record count and a list of typed records.
 */
package com.brirador.sdk.pay.android;

import java.util.List;

public class ResponseDATA<T> {

	private String NWRespCode;
	private String NWErrMsg;
	private int RecordCount;
	private List<T> Record;

	/**
	 * Record stays null until setRecord is called. RecordCount is stored as given and not taken
	 * from the list size, so the two values can disagree.
	 */
	public ResponseDATA(String NWRespCode, String NWErrMsg, int RecordCount) {
		this.NWRespCode = NWRespCode;
		this.NWErrMsg = NWErrMsg;
		this.RecordCount = RecordCount;
	}

	public String getNWRespCode() {
		return NWRespCode;
	}

	public void setNWRespCode(String NWRespCode) {
		this.NWRespCode = NWRespCode;
	}

	public String getNWErrMsg() {
		return NWErrMsg;
	}

	public void setNWErrMsg(String NWErrMsg) {
		this.NWErrMsg = NWErrMsg;
	}

	public int getRecordCount() {
		return RecordCount;
	}

	public void setRecordCount(int RecordCount) {
		this.RecordCount = RecordCount;
	}

	public List<T> getRecord() {
		return Record;
	}

	public void setRecord(List<T> Record) {
		this.Record = Record;
	}
}
