/*
 * All parsing happens once in the constructor; the getters only return the stored fields. A null
 * map, or an empty result, leaves the codes null.
 */
package com.alipay.sdk.pay.demo;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: resultStatus, and result_code / auth_code taken
 * from the "key=value&…" result text (with their surrounding quotes or braces removed when asked).
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: result_code="A1"&auth_code="x9" with removeBrackets gives resultCode A1 and
        // authCode x9. If a key repeats, the last value wins.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' are skipped. The split is at the first '=', so a value may itself
            // contain '='.
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = strip(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    private static String strip(String value) {
        // Drops the first and last characters when the value starts with a quote or brace, so {x}
        // becomes x. Values shorter than 2 characters are returned unchanged.
        if (value.length() >= 2 && (value.startsWith("\"") || value.startsWith("{"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
