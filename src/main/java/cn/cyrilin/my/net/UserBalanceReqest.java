/*
 * Retrofit endpoints for balance and consumer card work; each takes a raw parameter map and
 * delivers its typed reply asynchronously through an AbstractCallback. GET methods send the map as
 * query parameters, while the FormUrlEncoded POSTs send it as form body fields.
 */
package cn.cyrilin.my.net;

import cn.cyrilin.model.RemainedMoneyModel;
import cn.cyrilin.my.model.CardDetailRespone;
import cn.cyrilin.my.model.GetCardListResponse;
import cn.cyrilin.my.model.GetUserBalanceResponse;
import cn.cyrilin.my.model.RedemptionResponse;
import cn.cyrilin.net.model.CardOrderSubmitResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface UserBalanceReqest {
    @GET("/zmw/v2/user_balance_list")
    void getBalancelist(@QueryMap Map map, AbstractCallback<RemainedMoneyModel> callback);

    @FormUrlEncoded
    @POST("/zmw/v2/user_balance")
    void getUserbalance(@FieldMap Map map,AbstractCallback<GetUserBalanceResponse> callback);

    @GET("/zmw/v2/consumer_card_list")
    void getCardList(@QueryMap Map map, AbstractCallback<GetCardListResponse> callback);

    @FormUrlEncoded
    @POST("/zmw/v2/get_card_detail")
    void get_card_detail(@FieldMap Map map, AbstractCallback<CardDetailRespone> callback);

    /**
     * Redeeming uses GET, so its parameters travel in the URL query rather than in a form body.
     */
    @GET("/zmw/v2/redeem_consumer_card")
    void redeemCard(@QueryMap Map map, AbstractCallback<RedemptionResponse> callback);

    /**
     * The reply type is CardOrderSubmitResponse from the shared net model package.
     */
    @FormUrlEncoded
    @POST("/zmw/v2/submit_card_order")
    void submit_card_order(@FieldMap Map map, AbstractCallback<CardOrderSubmitResponse> callback);
}
