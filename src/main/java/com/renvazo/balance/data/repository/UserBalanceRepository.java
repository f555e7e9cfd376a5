/*
 * Runs the balance-related requests from UserBalanceApi: paying from the balance, paging balance
 * details, reading the balance, and listing a store's or studio's cards. Each chain creates the
 * proxy for its host, applies RxUtil's scheduler transformer and unwraps the response wrapper. The
 * balance read is the only chain that retries, and it is returned unsubscribed. The other chains
 * subscribe the given RxSubscriber and return its Subscription.
 */
package com.renvazo.balance.data.repository;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.balance.data.api.UserBalanceApi;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.data.protocol.RemainedMoneyDetail;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;
import com.renvazo.rx.RetryWithDelay;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class UserBalanceRepository {

    /**
     * The caller's map is posted unchanged, without the common parameters. The BaseResp itself is
     * emitted because the endpoint carries no typed payload.
     */
    public Subscription balancePay(Map<String, String> params, RxSubscriber<BaseResp> subscriber) {
        return RTHttpClient.create(UserBalanceApi.class, Config.MISC_API_HOST)
                .balance_pay(params)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }

    /**
     * 余额列表
     */
    public Subscription balanceCostList(int type, int offset, int pageSize, RxSubscriber<RemainedMoneyDetail> subscriber) {
        // The only chain here on ROOT_URL with a BaseRespRet wrapper, hence handleMyRetResult.
        return RTHttpClient.create(UserBalanceApi.class, Config.ROOT_URL)
                .balanceCostList(NetUtils.getCommonMap(), type, offset, pageSize)
                .compose(RxUtil.<BaseRespRet<RemainedMoneyDetail>>rxSchedulerHelper())
                .compose(RxUtil.<RemainedMoneyDetail>handleMyRetResult())
                .subscribe(subscriber);
    }

    /**
     * 余额
     */
    public Observable<UserBalance> userBalance() {
        return userBalance("", "");
    }

    /**
     * orderSeq and serviceSeq are each added on their own when non-empty, so either can be sent
     * without the other.
     */
    public Observable<UserBalance> userBalance(String orderSeq, String serviceSeq) {
        Map<String, String> param = NetUtils.getCommonMap();
        if (StringUtil.isNotEmpty(orderSeq)) {
            param.put("orderSeq", orderSeq);
        }

        if (StringUtil.isNotEmpty(serviceSeq)) {
            param.put("serviceSeq", serviceSeq);
        }
        // retryWhen sits before both transformers, so RetryWithDelay resubscribes only on errors
        // from the request itself, not on failures raised afterwards by handleMyResult.
        return RTHttpClient.create(UserBalanceApi.class, Config.MISC_API_HOST)
                .userBalance(param)
                .retryWhen(new RetryWithDelay())
                .compose(RxUtil.<BaseResp<UserBalance>>rxSchedulerHelper())
                .compose(RxUtil.<UserBalance>handleMyResult());
    }


    /**
     * Store cards use a fixed page size of 100, compared with 20 for the user card lists in
     * CardRepository.
     */
    public Subscription storeCardList(String artisanId, int offset, RxSubscriber<List<PrePayCardData>> subscriber) {
        return RTHttpClient.create(UserBalanceApi.class, Config.MISC_API_HOST)
                .storeCardList(NetUtils.getCommonMap(), artisanId, offset, 100)
                .compose(RxUtil.<BaseResp<List<PrePayCardData>>>rxSchedulerHelper())
                .compose(RxUtil.<List<PrePayCardData>>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * Same shape as storeCardList, but keyed by studioCode and posted to the studio path.
     */
    public Subscription studioCardList(String studioCode, int offset, RxSubscriber<List<PrePayCardData>> subscriber) {
        return RTHttpClient.create(UserBalanceApi.class, Config.MISC_API_HOST)
                .studioCardList(NetUtils.getCommonMap(), studioCode, offset, 100)
                .compose(RxUtil.<BaseResp<List<PrePayCardData>>>rxSchedulerHelper())
                .compose(RxUtil.<List<PrePayCardData>>handleMyResult())
                .subscribe(subscriber);
    }
}
