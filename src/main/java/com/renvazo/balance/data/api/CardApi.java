/*
 * Declares the Retrofit endpoints for consumer cards: submitting a card order, fetching one card's
 * detail, redeeming a card and listing cards. Each method posts a form-encoded body. The body is
 * built from a field map supplied by the caller plus any named fields. Each method returns an
 * RxJava Observable of the response wrapper for CardRepository to unwrap.
 */
package com.renvazo.balance.data.api;

import com.renvazo.balance.data.protocol.CardDetail;
import com.renvazo.balance.data.protocol.CardListData;
import com.renvazo.balance.data.protocol.CardOrderNumber;
import com.renvazo.balance.data.protocol.Redemption;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

/**
 * submitCard and cardDetail answer with BaseResp, while redeemCard and getCardList answer with
 * BaseRespRet. Each wrapper needs its own unwrapping transformer in the repository, and
 * CardRepository also sends the two pairs to different hosts.
 */
public interface CardApi {

    /**
     * 办卡
     */
    @FormUrlEncoded
    @POST("/card/old/consumerCard/submit")
    Observable<BaseResp<CardOrderNumber>> submitCard(@FieldMap Map<String, String> param,
                                                     @Field("product_id") String productId
    );

    /**
     * 取卡详情
     */
    @FormUrlEncoded
    @POST("/card/old/getCardDetail")
    Observable<BaseResp<CardDetail>> cardDetail(@FieldMap Map<String, String> param,
                                                @Field("cardId") String cardId
    );

    /**
     * 兑换
     */
    @FormUrlEncoded
    @POST("/zmw/v2/redeem_consumer_card")
    Observable<BaseRespRet<Redemption>> redeemCard(
            @FieldMap() Map<String, String> params
    );


    /**
     * 卡列表
     */
    @FormUrlEncoded
    @POST("/zmw/v2/consumer_card_list")
    Observable<BaseRespRet<CardListData>> getCardList(
            @FieldMap Map params,
            @Field("offset") int offset,
            @Field("page_size") int pageSize
    );
}
