/*
 * Issues the payment HTTP calls through PayApi. The channel list merges the common request map
 * with caller entries and the last used channel, then adds retry, scheduling and result
 * unwrapping. Service initialization adds a client-IP lookup step for the ccbpay type before the
 * request. The payment notification signs its parameters first.
 */
package com.renvazo.pay.data.repository;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;

import com.ccb.ccbnetpay.util.IPUtil;
import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.pay.data.api.PayApi;
import com.renvazo.pay.data.protocol.PayChannel;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PayRepository {

    /**
     * 获取支付方式列表
     * @param amount 支付金额
     * @param orderType 订单类型
     * @param isProcedure 分期参数
     * @param productNum 商品数量
     * @param map
     * @return
     */
    public Observable<List<PayChannel>> getPayChannelList(double amount, String orderType, int isProcedure, int productNum, Map<String,String> map){
        Map<String,String> optMap = NetUtils.getCommonMap();
        if (EmptyUtils.isNotEmpty(map)) {
            // Caller entries are copied after the common ones, so a key present in both takes the
            // caller's value.
            optMap.putAll(map);
        }
        return RTHttpClient.create(PayApi.class, Config.ROOT_V3_URL).getPayChannelList(optMap, amount,orderType,isProcedure,productNum, Settings.getLastPayChannel())
                .retryWhen(new RetryWithDelay())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult());
    }

    public Observable<String> initPayService(final Map<String,String> map, final List<String> orderIds){
        // The comparison ignores case, and the map must not be null because it is read here
        // directly.
        if ("ccbpay".equalsIgnoreCase(map.get("pay_type"))) {
            //支付方式为建行支付时,先获取客户端IP
            return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    IPUtil.getIPAddress(new IPUtil.GetPhoneIPListener() {
                        @Override
                        public void success(String s) {
                            // The lookup result feeds the flatMap below as the client IP value.
                            subscriber.onNext(s);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void failed(String s) {
                            // A failed lookup emits an empty string instead of an error, so
                            // initialization still runs with an empty CLIENTIP.
                            subscriber.onNext("");
                            subscriber.onCompleted();
                        }
                    });
                }
            }).flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String s) {
                    // Writes into the caller's own map, so these keys stay in it after the call.
                    map.put("CLIENTIP", s);
                    map.put("THIRDAPPINFO", "CCB_THIRD_APP_INFO_PLACEHOLDER");
                    // retryWhen wraps only the HTTP request; the IP lookup above runs once per
                    // subscription.
                    return RTHttpClient.create(PayApi.class, Config.ROOT_URL).initPayService(map, orderIds).retryWhen(new RetryWithDelay());
                }
            });
        }
        // Every other pay type goes straight to the request without the IP step.
        return RTHttpClient.create(PayApi.class, Config.ROOT_URL).initPayService(map, orderIds).retryWhen(new RetryWithDelay());
    }

    public Observable<BaseResponseV1> notifyAppPay(final Map<String,String> opts){
        if (EmptyUtils.isNotEmpty(opts)) {
            // The signature is computed before "sign" is added, so it covers only the original
            // entries. A null or empty map is sent unsigned.
            String sign = NetUtils.getTransactionSignature(opts);
            opts.put("sign", sign);
        }

        // Uses a different scheduler helper and result handler from the channel list call,
        // unwrapping a BaseResponseV1 rather than a BaseResp.
        return RTHttpClient.create(PayApi.class, Config.ROOT_URL).notifyAppPay(opts).compose(RxUtil.rxSchedulerHelperBack()).compose(RxUtil.handleBaseResponseResult());
    }
}
