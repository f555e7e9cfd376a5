/*
 * Holds the three strings copied from the map returned by Alipay's pay call. A null map leaves all
 * three null.
 */
package com.renvazo.pay.alipay;

import java.util.Map;

/** The answer of the Alipay SDK's payV2 call: resultStatus ("9000" is paid), result and memo. */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Prints each value inside braces, with null fields shown as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
