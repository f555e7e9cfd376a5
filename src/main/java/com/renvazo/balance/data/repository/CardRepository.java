/*
 * Builds and runs the card-related network calls. Each method creates a Retrofit proxy for CardApi
 * or UserBalanceApi against a configured host. It applies RxUtil's scheduler transformer and then
 * the unwrapping transformer that matches the response wrapper. Methods that return an Observable
 * leave subscription to the caller. Methods that take an RxSubscriber subscribe at once and return
 * the Subscription so the caller can cancel it. Most requests start from NetUtils.getCommonMap(),
 * but redemption and card list post the caller's map as given.
 */
package com.renvazo.balance.data.repository;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.balance.data.api.CardApi;
import com.renvazo.balance.data.api.UserBalanceApi;
import com.renvazo.balance.data.protocol.CardDetail;
import com.renvazo.balance.data.protocol.CardListData;
import com.renvazo.balance.data.protocol.CardOrderNumber;
import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.data.protocol.Redemption;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class CardRepository {

    /**
     * Starts from the common parameters, then adds the current location read through HRouter
     * actions, then optional sale-merchant data. productId travels as its own form field.
     */
    public Observable<CardOrderNumber> submitCard(final String productId, String saleMerchantId, String saleMerchantType, String saleWay) {
        Map<String, String> param = NetUtils.getCommonMap();
        String latitude = (String)HRouter.action(Utils.action("action/address/global/latitude"));
        String longitude = (String) HRouter.action(Utils.action("action/address/global/longitude"));
        String areaId = (String )HRouter.action(Utils.action("action/address/global/areaId"));
        // The three location values go together: if isAnyEmpty reports any of them empty, none is
        // added. For example, a latitude and longitude with an empty areaId sends no coordinates.
        if (!StringUtil.isAnyEmpty(latitude, longitude, areaId)) {
            param.put("latitude", latitude);
            param.put("longitude", longitude);
            param.put("areaId", areaId);
        }

        // Merchant id and type are likewise added only as a pair. saleWay is looked at only inside
        // this branch, so a saleWay without the merchant pair is dropped.
        if(!StringUtil.isAnyEmpty(saleMerchantId,saleMerchantType)) {
            param.put("saleMerchantId",saleMerchantId);
            param.put("saleMerchantType", saleMerchantType);
            if(EmptyUtils.isNotEmpty(saleWay)) {
                param.put("saleWay", saleWay);
            }
        }
        // Scheduling is applied first, then handleMyResult, which turns the
        // BaseResp<CardOrderNumber> stream into the bare CardOrderNumber that the return type
        // promises.
        return RTHttpClient.create(CardApi.class, Config.MIXED_API_HOST)
                .submitCard(param, productId)
                .compose(RxUtil.<BaseResp<CardOrderNumber>>rxSchedulerHelper())
                .compose(RxUtil.<CardOrderNumber>handleMyResult());
    }

    /**
     * 取卡详情
     */
    public Subscription cardDetail(final String cardId, RxSubscriber<CardDetail> subscriber) {
        // Uses the same host as submitCard and subscribes the given subscriber immediately.
        return RTHttpClient.create(CardApi.class, Config.MIXED_API_HOST)
                .cardDetail(NetUtils.getCommonMap(), cardId)
                .compose(RxUtil.<BaseResp<CardDetail>>rxSchedulerHelper())
                .compose(RxUtil.<CardDetail>handleMyResult())
                .subscribe(subscriber);
    }


    /**
     * 兑换
     */
    public Subscription doRedemption(Map<String, String> params, RxSubscriber<Redemption> subscriber) {
        // The caller's map is sent with no common parameters added here. Because the endpoint
        // answers with BaseRespRet, it is unwrapped with handleMyRetResult rather than
        // handleMyResult.
        return RTHttpClient.create(CardApi.class, Config.ROOT_URL)
                .redeemCard(params)
                .compose(RxUtil.<BaseRespRet<Redemption>>rxSchedulerHelper())
                .compose(RxUtil.<Redemption>handleMyRetResult())
                .subscribe(subscriber);
    }


    /**
     * 卡列表
     */
    public Observable<CardListData> cardList(Map<String, String> params, int offset, int pageSize) {
        // Sends offset and pageSize as the offset and page_size fields and leaves subscription to
        // the caller.
        return RTHttpClient.create(CardApi.class, Config.ROOT_URL)
                .getCardList(params,offset,pageSize)
                .compose(RxUtil.<BaseRespRet<CardListData>>rxSchedulerHelper())
                .compose(RxUtil.<CardListData>handleMyRetResult());
    }


    /**
     * 集利卡交易记录
     */
    public Subscription prePayCardTransactionRecord(String cardId, int offset, RxSubscriber<List<CardTransactionRecordItemEntity>> subscriber) {
        // Page size is fixed at 20; only the offset comes from the caller.
        return RTHttpClient.create(UserBalanceApi.class, Config.MISC_API_HOST)
                .prePayCardTransactionRecord(NetUtils.getCommonMap(), cardId, offset, 20)
                .compose(RxUtil.<BaseResp<List<CardTransactionRecordItemEntity>>>rxSchedulerHelper())
                .compose(RxUtil.<List<CardTransactionRecordItemEntity>>handleMyResult())
                .subscribe(subscriber);
    }


    /**
     * 用户消费卡列表
     */
    public Subscription userPrePayCardList(int offset, int valid, RxSubscriber<List<PrePayCardData>> subscriber) {
        // valid is passed through as an int field alongside the same fixed page size of 20.
        return RTHttpClient.create(UserBalanceApi.class, Config.MISC_API_HOST)
                .userPrePayCardList(NetUtils.getCommonMap(), offset, 20, valid)
                .compose(RxUtil.<BaseResp<List<PrePayCardData>>>rxSchedulerHelper())
                .compose(RxUtil.<List<PrePayCardData>>handleMyResult())
                .subscribe(subscriber);
    }

    /**
     * The delete endpoint has no payload, so handleBaseResponseResult keeps the BaseResp itself as
     * the item delivered to the subscriber.
     */
    public Subscription userPrePayCardDelete(String cardId, RxSubscriber<BaseResp> subscriber) {
        return RTHttpClient.create(UserBalanceApi.class, Config.MISC_API_HOST)
                .userPrePayCardDelete(NetUtils.getCommonMap(), cardId)
                .compose(RxUtil.<BaseResp>rxSchedulerHelper())
                .compose(RxUtil.<BaseResp>handleBaseResponseResult())
                .subscribe(subscriber);
    }
}
