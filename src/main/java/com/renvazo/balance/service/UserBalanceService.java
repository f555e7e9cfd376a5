/*
 * Declares the balance operations: listing a page of cards for a store or for a set meal or
 * studio, paging balance cost records, reading the user's balance, and paying by balance from a
 * parameter map.
 */
package com.renvazo.balance.service;

import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.data.protocol.RemainedMoneyDetail;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public interface UserBalanceService {

    /**
     * The flag picks which of two card list sources is read, and the id names the store or studio
     * for that source.
     */
    Subscription storeCardList(boolean isSetMealOrStudio, String id, int page, RxSubscriber<List<PrePayCardData>> subscriber);

    Subscription balanceCostList(int type, int page, int pageSize, RxSubscriber<RemainedMoneyDetail> subscriber);

    /**
     * Overload with no order parameters. The other overload also takes an order sequence and a
     * service sequence.
     */
    Observable<UserBalance> userBalance();

    /**
     * The caller builds the whole request as string pairs; nothing here checks which keys are
     * present.
     */
    Subscription balancePay(Map<String, String> params, RxSubscriber<BaseResp> subscriber);

    /**
     * 用户余额
     */
    Observable<UserBalance> userBalance(String orderSeq, String serviceSeq);

}
