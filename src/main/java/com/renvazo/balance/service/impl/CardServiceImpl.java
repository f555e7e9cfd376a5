/*
 * Implements CardService by sending every call on to one CardRepository, with arguments unchanged.
 * Calls that return an Observable hand back the repository's stream for the caller to subscribe
 * to. Calls that take an RxSubscriber pass it through and return the repository's Subscription,
 * which the caller can keep to unsubscribe later.
 */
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

public class CardServiceImpl implements CardService {

    /**
     * Built once in the constructor and used by every method, so each service instance has its own
     * repository.
     */
    private CardRepository mCardRepository;

    /**
     * Needs no arguments, so callers can create the service directly and need no repository of
     * their own.
     */
    public CardServiceImpl() {
        mCardRepository = new CardRepository();
    }

    @Override
    public Observable<CardListData> cardList(Map<String, String> params, int offset, int pageSize) {
        return mCardRepository.cardList(params, offset, pageSize);
    }

    @Override
    public Observable<CardOrderNumber> submitCard(
            String productId,
            String saleMerchantId,
            String saleMerchantType,
            String saleWay
    ) {
        // The four strings are positional and must stay in the same order as the repository's
        // parameters, since swapping two of them would still compile.
        return mCardRepository.submitCard(productId, saleMerchantId, saleMerchantType, saleWay);
    }

    @Override
    public Subscription cardDetail(String cardId, RxSubscriber<CardDetail> subscriber) {
        // The card id is not checked here; an empty or null id reaches the repository as given.
        return mCardRepository.cardDetail(cardId, subscriber);
    }

    @Override
    public Subscription prePayCardTransactionRecord(
            String cardId,
            int offset,
            RxSubscriber<List<CardTransactionRecordItemEntity>> subscriber
    ) {
        // The offset is passed through as given, with no bounds check here.
        return mCardRepository.prePayCardTransactionRecord(cardId, offset, subscriber);
    }

    @Override
    public Subscription userPrePayCardList(int offset, int valid, RxSubscriber<List<PrePayCardData>> subscriber) {
        return mCardRepository.userPrePayCardList(offset, valid, subscriber);
    }

    @Override
    public Subscription userPrePayCardDelete(String cardId, RxSubscriber<BaseResp> subscriber) {
        return mCardRepository.userPrePayCardDelete(cardId, subscriber);
    }

    @Override
    public Subscription doRedemption(Map<String, String> params, RxSubscriber<Redemption> subscriber) {
        // The params map goes through unchanged, so the caller must already have put the card code
        // and any other fields the request needs into it.
        return mCardRepository.doRedemption(params, subscriber);
    }

}
