// Stand-in for the Alipay SDK (com.alipay.sdk): no payment is made; every call answers "user
// cancelled" (resultStatus 6001) unless a test sets another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String status = "6001";
    private static String memo = "用户中途取消";
    private static String result = "";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Sets the answer of the following pay calls (e.g. "9000" for paid). */
    public static void setAnswer(String resultStatus, String resultMemo, String resultText) {
        status = resultStatus;
        memo = resultMemo;
        result = resultText;
    }

    /** The old string form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("memo", memo);
        map.put("result", result);
        return map;
    }

    public String getVersion() {
        return "15.0.0-stand-in";
    }
}
