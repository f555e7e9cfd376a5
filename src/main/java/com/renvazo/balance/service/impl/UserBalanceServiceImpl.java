/*
 * Implements UserBalanceService on top of one UserBalanceRepository built in the constructor.
 * Every method forwards its arguments unchanged, except storeCardList, which uses its flag to
 * choose between two repository list calls. Methods returning a Subscription take the caller's
 * RxSubscriber; the balance reads return the repository's Observable.
 */
package com.renvazo.balance.service.impl;

import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.data.protocol.RemainedMoneyDetail;
import com.renvazo.balance.data.repository.UserBalanceRepository;
import com.renvazo.balance.service.UserBalanceService;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class UserBalanceServiceImpl implements UserBalanceService {

    /**
     * Shared by all calls; each service instance creates its own.
     */
    private UserBalanceRepository mUserBalanceRepository;

    public UserBalanceServiceImpl() {
        mUserBalanceRepository = new UserBalanceRepository();
    }

    @Override
    public Subscription storeCardList(
            boolean isSetMealOrStudio,
            String id,
            int page,
            RxSubscriber<List<PrePayCardData>> subscriber
    ) {
        // True goes to the studio card list and false to the store card list, with the same id,
        // page and subscriber; for example (true, "s1", 2) calls studioCardList("s1", 2,
        // subscriber).
        if (isSetMealOrStudio) {
            return mUserBalanceRepository.studioCardList(id, page, subscriber);
        } else {
            return mUserBalanceRepository.storeCardList(id, page, subscriber);
        }
    }

    @Override
    public Subscription balanceCostList(
            int type,
            int page,
            int pageSize,
            RxSubscriber<RemainedMoneyDetail> subscriber
    ) {
        return mUserBalanceRepository.balanceCostList(type, page, pageSize, subscriber);
    }

    @Override
    public Observable<UserBalance> userBalance() {
        // The no-argument overload reaches its own repository method rather than the two-argument
        // one with nulls.
        return mUserBalanceRepository.userBalance();
    }

    @Override
    public Subscription balancePay(Map<String, String> params, RxSubscriber<BaseResp> subscriber) {
        return mUserBalanceRepository.balancePay(params, subscriber);
    }

    @Override
    public Observable<UserBalance> userBalance(String orderSeq, String serviceSeq) {
        // The order and service sequences go to the repository unchanged.
        return mUserBalanceRepository.userBalance(orderSeq, serviceSeq);
    }

}
