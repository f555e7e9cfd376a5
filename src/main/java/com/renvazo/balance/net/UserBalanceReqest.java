/*
 * Declares the Retrofit endpoints for balance and prepaid card features. Two calling styles are
 * mixed. Void methods take an AbstractCallback and deliver the result asynchronously, while
 * methods returning an RxJava Observable send the request when subscribed. Form posts combine a
 * caller-supplied common parameter map, passed through @FieldMap, with named @Field values. GET
 * methods send their whole map as query parameters. Relative paths resolve against the base URL
 * the caller builds the service with.
 */
package com.renvazo.balance.net;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.balance.model.CardDetailRespone;
import com.renvazo.balance.model.CardOrderSubmitResponse;
import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;
import com.renvazo.balance.model.GetCardListResponse;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.model.RedemptionResponse;
import com.renvazo.balance.model.RemainedMoneyModel;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.net.utils.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface UserBalanceReqest {

    /**
     * 用户帐户余额
     */
    @FormUrlEncoded
    @POST("/v2/balance")
    Observable<BaseResp<UserBalance>> userBalance(@FieldMap Map<String, String> map, @Field("orderSeq") String orderId,
                                 @Field("serviceSeq") String serviceId);


    /**
     * Fetches the balance history; the raw Map goes out as query parameters and the parsed
     * RemainedMoneyModel arrives through the callback.
     */
    @GET("/zmw/v2/user_balance_list")
    void getBalancelist(@QueryMap Map map, AbstractCallback<RemainedMoneyModel> abstractCallback);


    /**
     * 预付卡首页获取卡列表
     *
     * @param map
     * @param abstractCallback
     */
    @GET("/zmw/v2/consumer_card_list")
    void getCardList(@QueryMap Map map, AbstractCallback<GetCardListResponse> abstractCallback);

    /**
     * Overloads getCardList with a POST to the same path, passing paging as offset and page_size
     * form fields. The overloads differ only in parameter types, so passing an AbstractCallback
     * selects the GET version and passing two ints selects this one.
     */
    @FormUrlEncoded
    @POST("/zmw/v2/consumer_card_list")
    Observable<GetCardListResponse> getCardList(@FieldMap Map map, @Field("offset") int offset,
            @Field("page_size") int page_size);

    /**
     * 获取卡的详情
     *
     * @param map
     * @param abstractCallback
     */
    @FormUrlEncoded
    @POST("/zmw/v2/get_card_detail")
    void get_card_detail(@FieldMap Map map, AbstractCallback<CardDetailRespone>
            abstractCallback);


    /**
     * 预付卡购买时生成订单
     *
     * @param map
     * @param abstractCallback
     */
    @FormUrlEncoded
    @POST("/zmw/v2/submit_card_order")
    void submit_card_order(@FieldMap Map map, AbstractCallback<CardOrderSubmitResponse> abstractCallback);

    /**
     * 会员卡赎回卡金
     *
     * @param map
     * @param abstractCallback
     */
    @GET("/zmw/v2/redeem_consumer_card")
    void redeemCard(@QueryMap Map map, AbstractCallback<RedemptionResponse> abstractCallback);

    /**
     * 预付卡模块,提交订单,获取订单号
     *
     * @param map
     * @param productId
     * @return
     */
    @FormUrlEncoded
    @POST("/zmw/v2/submit_card_order")
    Observable<CardOrderSubmitResponse> submitPrePayCard(@FieldMap Map map, @FieldMap Map
            commonMap, @Field("product_id") String productId);

    /**
     * 预付卡模块获取卡详情
     *
     * @param map
     * @param cardId
     * @return
     */
    @FormUrlEncoded
    @POST("/zmw/v2/get_card_detail")
    Observable<CardDetailRespone> prePayCardDetail(@FieldMap Map map, @FieldMap Map
            commonMap, @Field("card_id") String cardId);

    /**
     * 获取当前用户下的所有预付卡
     */
    @FormUrlEncoded
    @POST("/user/cards")
    Observable<BaseResp<List<PrePayCardData>>> userPrePayCardList(@FieldMap Map<String, String>
                                                                            paramsMap, @Field("offset") int offset, @Field("pageSize")
                                                                            int pageSize, @Field("valid") int selectVaild);


    /**
     * Deletes one card by id; the result is a raw BaseResp with no typed payload, so callers can
     * only inspect the envelope.
     */
    @FormUrlEncoded
    @POST("/artisan/storeCards/delete")
    Observable<BaseResp> userPrePayCardDelete(@FieldMap Map<String, String>
                                                      paramsMap, @Field("cardId") String cardId);

    /**
     * Lists the prepaid cards of one artisan's store, paged by offset and pageSize. It uses
     * camelCase field names like the other /user and /artisan endpoints, unlike the snake_case
     * names of the /zmw paths.
     */
    @FormUrlEncoded
    @POST("/artisan/storeCards")
    Observable<BaseResp<List<PrePayCardData>>> storeCardList(@FieldMap Map<String, String>
                                                                       paramsMap, @Field("artisanId") String artisanId, @Field("offset") int offset, @Field("pageSize")
                                                                       int pageSize);


    /**
     * 预付卡使用记录列表
     */
    @FormUrlEncoded
    @POST("/user/useCardDetails")
    Observable<BaseResp<List<CardTransactionRecordItemEntity>>> prePayCardTransactionRecord
            (@FieldMap Map<String, String> paramsMap, @Field("cardId") String cardId,
             @Field("offset")
                     int offset, @Field("pageSize") int pageSize);


    /**
     * 余额付款
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/balance_pay")
    Observable<BaseResp>balance_pay(@FieldMap Map map);
}
