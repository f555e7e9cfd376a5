package com.renvazo.pay.service;

import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.pay.data.protocol.BasePayBean;
import com.renvazo.pay.data.protocol.PayChannel;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface PayService {

    Observable<List<PayChannel>> getPayChannelList(double amount, String orderType, int isProcedure, int productNum, Map<String,String> map);

    /**
     * Emits a parsed BasePayBean, while the repository's initPayService emits the raw response
     * String.
     */
    Observable<BasePayBean> initPayService(final Map<String,String> opts, final List<String> orderTypes);

    Observable<BaseResponseV1> notifyAppPay(final Map<String,String> opts);

}
