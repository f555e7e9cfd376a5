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

    Observable<CardListData> cardList(Map<String, String> params, int offset, int pageSize);

    Subscription cardDetail(String cardId, RxSubscriber<CardDetail> subscriber);

    Subscription prePayCardTransactionRecord(
            String cardId,
            int offset,
            RxSubscriber<List<CardTransactionRecordItemEntity>> subscriber
    );

    /**
     * Returns the new order number. The sale merchant id, type and way are passed through as
     * given.
     */
    Observable<CardOrderNumber> submitCard(
            String productId,
            String saleMerchantId,
            String saleMerchantType,
            String saleWay
    );

    /**
     * Lists a page of the user's prepaid cards, filtered by whether they are still valid.
     */
    Subscription userPrePayCardList(int offset, int valid, RxSubscriber<List<PrePayCardData>> subscriber);

    Subscription userPrePayCardDelete(String cardId, RxSubscriber<BaseResp> subscriber);

    /**
     * The request parameters are built by the caller and passed through unchanged.
     */
    Subscription doRedemption(Map<String, String> params, RxSubscriber<Redemption> subscriber);

}
