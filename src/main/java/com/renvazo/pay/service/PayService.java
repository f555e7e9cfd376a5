package com.renvazo.pay.service;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.net.utils.BaseResp;
import com.renvazo.pay.data.protocol.BasePayBean;
import com.renvazo.pay.data.protocol.PayChannel;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface PayService {

    /**
     * The pay channels the server offers before any order (action/pay/channelList, asked at the
     * start): the common parameters with amount 0, order type 1, one stage and one product. Waits
     * for the answer on the calling thread; an empty list when the request fails or the server
     * refuses.
     */
    static List<com.renvazo.pay.net.model.PayChannel> payChannelList() {
        try {
            BaseResp<List<com.renvazo.pay.net.model.PayChannel>> resp = RTHttpClient
                    .create(com.renvazo.pay.net.PayRequest.class, Config.ROOT_V3_URL)
                    .getPayChannelList(NetUtils.getCommonMap(), 0, 1, 1, 1)
                    .toBlocking().first();
            if (resp != null && resp.success && resp.data != null) {
                return resp.data;
            }
        } catch (RuntimeException e) {
            LogUtils.e(e);
        }
        return new ArrayList<>();
    }

    Observable<List<PayChannel>> getPayChannelList(double amount, String orderType, int isProcedure, int productNum, Map<String,String> map);

    /**
     * Emits a parsed BasePayBean, while the repository's initPayService emits the raw response
     * String.
     */
    Observable<BasePayBean> initPayService(final Map<String,String> opts, final List<String> orderTypes);

    Observable<BaseResponseV1> notifyAppPay(final Map<String,String> opts);

}
