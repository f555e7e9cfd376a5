package com.renvazo.balance.service.impl;

import com.renvazo.balance.data.protocol.CardDetail;
import com.renvazo.balance.data.protocol.CardListData;
import com.renvazo.balance.data.protocol.CardOrderNumber;
import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.data.protocol.Redemption;
import com.renvazo.balance.data.repository.CardRepository;
import com.renvazo.balance.service.CardService;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Passes every CardService call straight to one CardRepository, adding no caching or
 * transformation.
 */
public class CardServiceImpl implements CardService {

    private CardRepository mCardRepository;

    /**
     * Each service instance creates its own repository.
     */
    public CardServiceImpl() {
        mCardRepository = new CardRepository();
    }

    @Override
    public Observable<CardListData> cardList(Map<String, String> params, int promotionType, int tabId) {
        // Returns a cold Observable, so no request is sent until the caller subscribes.
        return mCardRepository.cardList(params, promotionType, tabId);
    }

    @Override
    public Observable<CardOrderNumber> submitCard(
            String method,
            String crossPayPcode,
            String crossPayNo,
            String defaultPayPcode
    ) {
        return mCardRepository.submitCard(method, crossPayPcode, crossPayNo, defaultPayPcode);
    }

    @Override
    public Subscription cardDetail(String uid, RxSubscriber<CardDetail> subscriber) {
        // The repository subscribes the given subscriber. Unsubscribing the returned handle
        // cancels the delivery.
        return mCardRepository.cardDetail(uid, subscriber);
    }

    @Override
    public Subscription prePayCardTransactionRecord(
            String uid,
            int page,
            RxSubscriber<List<CardTransactionRecordItemEntity>> subscriber
    ) {
        // The page number is passed through as given, with no bounds check here.
        return mCardRepository.prePayCardTransactionRecord(uid, page, subscriber);
    }

    @Override
    public Subscription userPrePayCardList(int storeId, int type, RxSubscriber<List<PrePayCardData>> subscriber) {
        return mCardRepository.userPrePayCardList(storeId, type, subscriber);
    }

    @Override
    public Subscription userPrePayCardDelete(String uid, RxSubscriber<BaseResp> subscriber) {
        return mCardRepository.userPrePayCardDelete(uid, subscriber);
    }

    @Override
    public Subscription doRedemption(Map<String, String> params, RxSubscriber<Redemption> subscriber) {
        // The parameter map goes to the repository without any copying or validation here.
        return mCardRepository.doRedemption(params, subscriber);
    }

}
