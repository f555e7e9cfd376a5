// Stand-in for the Baidu wallet pay SDK (com.baidu.paysdk): makes no payment; doPay answers state 2
// (cancelled, unpaid).
package com.baidu.paysdk.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduPay {
    public static final int PAY_CANCEL = 2;
    private static final BaiduPay INSTANCE = new BaiduPay();

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    public void doPay(Context context, String orderInfo, PayCallBack callBack, Map<String, String> params) {
        if (callBack != null) {
            callBack.onPayResult(PAY_CANCEL, "用户取消支付");
        }
    }
}
