/*
 * Carries a response status code, an error message, a record count and a list of records of type
 * T.
 */
package com.brirador.zao2o.sdk.pay.android;

import java.util.List;

public class ResponseDATA<T> {
    /**
     * NWRespCode : 200
     * NWErrMsg :
     * RecordCount : 1
     * Record : [{"BillId":"10700939","Priority":0,"BeginHouseBalance":null,"BillAmountPriceId":null}]
     */

    private String NWRespCode;
    private String NWErrMsg;
    private int RecordCount;

    private List<T> Record;

    /**
     * Record is not set here and stays null until setRecord is called. RecordCount is stored as
     * given and is never checked against the list size, so the two can disagree.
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
