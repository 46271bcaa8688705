/*
 * Copies resultStatus and result from the map once, in the constructor. A null map or a missing
 * key leaves the field null, and the getters just return the stored values.
 */
package com.alipay.sdk.pay.demo;

import java.util.Map;

/**
 * The result map of an Alipay call: resultStatus ("9000" paid, "6001" cancelled, ...) and the
 * signed result text.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
