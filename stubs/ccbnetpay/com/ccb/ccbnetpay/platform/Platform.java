// Stand-in for the CCB (China Construction Bank) pay SDK (com.ccb.ccbnetpay): the pay platform;
// pay() makes no payment and answers unpaid (SUCCESS "N").
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    public enum PayStyle { APP_PAY, H5_PAY, APP_OR_H5_PAY }

    protected Activity activity;
    protected String params;
    protected CcbPayResultListener listener;
    protected PayStyle payStyle;

    public void pay() {
        if (listener == null) {
            return;
        }
        Map<String, String> result = new HashMap<>();
        result.put("SUCCESS", "N");
        result.put("ERRORMSG", "用户取消支付");
        listener.onSuccess(result);
    }
}
