/*
 * Declares the Retrofit endpoints the checkout page uses: service times, pre-submission, price
 * recalculation, order submission, artisan suggestions, coupon lookup, service shops, the
 * agreement, house info and plus-buy offers. Each returns an rx Observable of the wrapped reply.
 * GET calls carry only a query map. Posts send a body through the converter, and some also add
 * query parameters. The suggestion call is the only form-encoded one.
 */
package com.renvazo.shopping.checkout.api;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.checkout.CheckAgreement;
import com.renvazo.base.checkout.OrderSuggestArtisanData;
import com.renvazo.base.checkout.PerformanceShopListData;
import com.renvazo.base.checkout.PlusBuyProductItem;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.net.model.BaseResp;
import com.renvazo.shopping.checkout.api.model.CreateOrderData;
import com.renvazo.shopping.checkout.api.model.PreSubmitData;
import com.renvazo.shopping.checkout.api.model.PreSubmitPriceData;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

/*
    下单页面网络请求
 */
public interface  CheckoutService {
    /**
     * Fetches the available service schedule, with filters passed as query parameters.
     */
    @GET("/performance/user/getServiceTimes")
    Observable<BaseResp<ArtisanScheduleDateData> > serviceTimes(@QueryMap Map<String, String> options);

    /**
     * The body is a plain Object, so any shape the converter can serialize is accepted; the reply
     * is the full pre-submit data.
     */
    @POST("/order/cart/preSubmitOrder")
    Observable<BaseResp<PreSubmitData>> preSubmit(@Body Object body);

    /**
     * Takes the same free-form body as preSubmit but returns only recalculated price data.
     */
    @POST("/order/cart/getOrderPrice")
    Observable<BaseResp<PreSubmitPriceData>> updatePrice(@Body Object body);

    /**
     * The reply's applyPayList lists the payments to start, and each entry's needPay tells whether
     * it costs anything.
     */
    @POST("/order/cart/submitOrder")
    Observable<BaseResp<CreateOrderData>> createOrder(@Body Map<String, Object> params);

    /**
     * Sends its options as form fields rather than a JSON body.
     */
    @FormUrlEncoded
    @POST("/search/suggestArtisanQuery")
    Observable<BaseResp<OrderSuggestArtisanData>> suggestArtisan(@FieldMap Map<String, String> options);

    /**
     * The coupon ids travel in the query map, and the reply is a list of coupons.
     */
    @GET("/gateway/dinvoker/coupon!couponByIds")
    Observable<BaseResp<List<MyCouponItem>>> couponListWithIds(@QueryMap Map<String, String> options);

    /**
     * 获取服务门店列表
     */
    @GET("/performance/user/getServiceShops")
    Observable<BaseResp<PerformanceShopListData>> getServiceShops(@QueryMap Map<String, String> options);


    /** 获取服务效果协议状态 */
    @GET("/performance/agreement/soundRecord/detail")
    Observable<BaseResp<CheckAgreement>> checkAgreement(@QueryMap Map<String, String> options);

    /**
     * 提交服务效果协议
     */
    @POST("/performance/agreement/soundRecord/submit")
    Observable<BaseResp<?>> submitAgreement(@QueryMap Map<String, String> options, @Body Map<String, String> info);


    /**
     * 更改房屋信息
     */
    @POST("/user/userAddress/updateHouseInfo")
    Observable<BaseResp<?>> updateHouseInfo(@QueryMap Map<String, String> params, @Body Map<String, Object> options);


    /**
     * 查询加价购活动列表
     */
    @GET("/gateway/dinvoker/miniPromotion!queryPlusBuyActList")
    Observable<BaseResp<List<PlusBuyProductItem>>> queryPlusBuyActList(@QueryMap Map<String, String> options);

}
