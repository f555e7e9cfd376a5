/*
 * Sends a payment-result report to the server through PayServiceImpl.notifyAppPay. It returns at
 * once and only logs the reply or the error, so callers never learn whether the report arrived.
 */
package com.renvazo.pay.utils;

import cn.cyrilin.base.utils.LogUtils;

import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.pay.service.impl.PayServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import java.util.Map;

public class PayUtils {


    /**
     * 通知服务器支付结果
     */
    public static void notifySeverPayResult(Map<String, String> map) {
        // A new service instance is made for each report, and no state is shared between calls.
        PayServiceImpl payService = new PayServiceImpl();
        payService.notifyAppPay(map)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxSubscriber<BaseResponseV1>() {
                    @Override
                    protected void onComplete() {

                    }

                    @Override
                    protected void doNext(BaseResponseV1 resp) {
                        LogUtils.e("notifyAppPay success:" + resp.getMsg());

                    }

                    @Override
                    public void errorCall(RxException e) {
                        // Failures are only logged; the report is not retried.
                        LogUtils.e("notifyAppPay success:" + e.getReportMessage());

                    }
                });


    }


}
