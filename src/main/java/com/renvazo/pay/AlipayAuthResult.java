/*
 * Unpacks the map returned by the Alipay auth call. resultStatus, result and memo are copied as
 * they are, and result is split once in the constructor into paramsMap, which the code getters
 * read. A null map leaves each field null and paramsMap empty.
 */
package com.renvazo.pay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of the Alipay SDK's authV2 call: resultStatus ("9000" done), memo and result, the
 * latter "key=value&key=value" with result_code ("200" granted), auth_code and alipay_open_id (the
 * values in quotes when removeBrackets is false).
 */
public class AlipayAuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private final Map<String, String> paramsMap = new HashMap<>();

    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (!TextUtils.isEmpty(result)) {
            // Example: result_code="200"&auth_code="x1" with removeBrackets true gives result_code
            // → 200 and auth_code → x1.
            for (String pair : result.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty key are skipped. The value may be empty, and a
                // repeated key keeps its last value.
                if (eq <= 0) {
                    continue;
                }
                String value = pair.substring(eq + 1);
                // The length check keeps a lone quote, which both starts and ends with ", from
                // reaching an invalid substring.
                if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                paramsMap.put(pair.substring(0, eq), value);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return paramsMap.get("result_code");
    }

    public String getAuthCode() {
        return paramsMap.get("auth_code");
    }

    public String getAlipayOpenId() {
        return paramsMap.get("alipay_open_id");
    }

    /** Every key=value of the result. */
    public Map<String, String> getParamsMap() {
        // Returns the map itself, so changes a caller makes also show in the getters.
        return paramsMap;
    }
}
