/*
 * Declares the Retrofit endpoints for the user's balance and prepaid cards. These cover reading
 * the balance, paying from it, a card's transaction records, and the card lists of a store, a
 * studio and the user. They also cover deleting a card and the paged balance detail list. All
 * endpoints but the last are form-encoded POSTs whose bodies merge a caller map with named fields.
 * balanceCostList is a GET that sends the same kind of data as query parameters. Each call returns
 * an Observable of BaseResp or BaseRespRet, which CardRepository and UserBalanceRepository unwrap
 * on the matching host.
 */
package com.renvazo.balance.data.api;

import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.data.protocol.RemainedMoneyDetail;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Paging field names differ by path: the /user and /artisan endpoints take offset with a camelCase
 * pageSize field. The /zmw endpoint takes offset with page_size, and balanceCostList's limit
 * parameter is sent under that page_size name. balance_pay takes an untyped map and returns a
 * BaseResp with no payload type, so callers only see the status wrapper. userPrePayCardDelete is
 * declared here but posts under the /artisan/storeCards path.
 */
public interface UserBalanceApi {

    /**
     * 获取余额
     */
    @FormUrlEncoded
    @POST("/v2/balance")
    Observable<BaseResp<UserBalance>> userBalance(@FieldMap Map<String, String> param);

    /**
     * 支付接口
     */
    @FormUrlEncoded
    @POST("/v2/balance_pay")
    Observable<BaseResp> balance_pay(@FieldMap Map params);

    /**
     * 消费卡交易记录列表
     */
    @FormUrlEncoded
    @POST("/user/useCardDetails")
    Observable<BaseResp<List<CardTransactionRecordItemEntity>>> prePayCardTransactionRecord(@FieldMap Map<String, String> param,
                                                                                            @Field("cardId") String cardId,
                                                                                            @Field("offset") int offset,
                                                                                            @Field("pageSize") int pageSize
    );


    /**
     * 获取店铺的卡列表
     */
    @FormUrlEncoded
    @POST("/artisan/storeCards")
    Observable<BaseResp<List<PrePayCardData>>> storeCardList(@FieldMap Map<String, String> param,
                                                             @Field("artisanId") String artisanId,
                                                             @Field("offset") int offset,
                                                             @Field("pageSize") int pageSize
    );

    /**
     * 获取工作室的卡列表
     */
    @FormUrlEncoded
    @POST("/artisan/studioCards")
    Observable<BaseResp<List<PrePayCardData>>> studioCardList(@FieldMap Map<String, String> param,
                                                              @Field("studioCode") String studioCode,
                                                              @Field("offset") int offset,
                                                              @Field("pageSize") int pageSize
    );

    /**
     * 获取用户消费卡列表
     */
    @FormUrlEncoded
    @POST("/user/cards")
    Observable<BaseResp<List<PrePayCardData>>> userPrePayCardList(@FieldMap Map<String, String> param,
                                                                  @Field("offset") int offset,
                                                                  @Field("pageSize") int pageSize,
                                                                  @Field("valid") int valid
    );

    /**
     * 删除用户消费卡
     */
    @FormUrlEncoded
    @POST("/artisan/storeCards/delete")
    Observable<BaseResp> userPrePayCardDelete(@FieldMap Map<String, String> param,
                                              @Field("cardId") String cardId
    );

    /**
     * 余额明细列表
     */
    @GET("/zmw/v2/user_balance_list")
    Observable<BaseRespRet<RemainedMoneyDetail>> balanceCostList(
            @QueryMap() Map<String, String> params,
            @Query("type") int type,
            @Query("offset") int offset,
            @Query("page_size") int limit
    );
}
