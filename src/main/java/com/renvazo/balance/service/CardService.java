package com.renvazo.balance.service;

import com.renvazo.balance.data.protocol.CardDetail;
import com.renvazo.balance.data.protocol.CardListData;
import com.renvazo.balance.data.protocol.CardOrderNumber;
import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.data.protocol.Redemption;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Network operations for promotion and prepaid cards. Observable methods leave subscribing to the
 * caller, and Subscription methods subscribe the given subscriber at once and return a handle for
 * cancelling it.
 */
public interface CardService {

    Observable<CardListData> cardList(Map<String, String> params, int promotionType, int tabId);

    Subscription cardDetail(String uid, RxSubscriber<CardDetail> subscriber);

    Subscription prePayCardTransactionRecord(
            String uid,
            int page,
            RxSubscriber<List<CardTransactionRecordItemEntity>> subscriber
    );

    /**
     * Returns the new order number. Both a cross-pay channel and a default pay code are passed
     * through as given.
     */
    Observable<CardOrderNumber> submitCard(
            String method,
            String crossPayPcode,
            String crossPayNo,
            String defaultPayPcode
    );

    /**
     * Lists the user's prepaid cards for a store, filtered by type.
     */
    Subscription userPrePayCardList(int storeId, int type, RxSubscriber<List<PrePayCardData>> subscriber);

    Subscription userPrePayCardDelete(String uid, RxSubscriber<BaseResp> subscriber);

    /**
     * The request parameters are built by the caller and passed through unchanged.
     */
    Subscription doRedemption(Map<String, String> params, RxSubscriber<Redemption> subscriber);

}
