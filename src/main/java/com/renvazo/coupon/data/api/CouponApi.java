/*
 * Declares the coupon endpoints as a Retrofit interface whose calls return RxJava Observables; no
 * request is sent until a caller subscribes. GET endpoints take their parameters as a query map,
 * and POST endpoints take them as form-encoded fields. Every reply is wrapped in BaseResp, which
 * stays raw where no payload type is declared.
 */
package com.renvazo.coupon.data.api;

import com.renvazo.base.coupon.model.MyCouponCount;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.coupon.model.OrderCouponData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.widget.model.HomePageData;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface CouponApi {

    /**
     * Each map entry becomes a query pair, so a key k with value v is sent as k=v.
     */
    @GET("/gateway/dinvoker/userCouponCount")
    Observable<BaseResp<MyCouponCount>> getMyCouponCounts(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/gateway/dinvoker/userCouponList")
    Observable<BaseResp<List<MyCouponItem>>> getMyCouponsList(@FieldMap Map<String, Object> params);

    /**
     * Raw BaseResp: callers can read only the wrapper, not a typed payload.
     */
    @FormUrlEncoded
    @POST("/gateway/dinvoker/applyCoupon")
    Observable<BaseResp> doReceiveCoupon(@FieldMap Map<String, Object> params);

    /*magic解构*/
    @GET("/api/magic/v2/pages/coupon-reconstruction")
    Observable<BaseResp<HomePageData>> getMyCouponConfig(@QueryMap Map<String, Object> params);

    /**
     * 订单优惠券列表接口
     */
    @FormUrlEncoded
    @POST("/gateway/dinvoker/couponWhenOrder")
    Observable<BaseResp<OrderCouponData>> loadOrderAvailableCouponList(@FieldMap Map<String, Object> params);

    /**
     * 招商产品是否需要领券
     */
    @FormUrlEncoded
    @POST("/gateway/dinvoker/getSkuAllowReceiveShopCoupons")
    Observable<BaseResp<List<MyCouponItem>>> loadProductCouponList(@FieldMap Map<String, Object> params);

    /**
     * 领取重复购买优惠券
     */
    @FormUrlEncoded
    @POST("/gateway/dinvoker/receiveRebuyCoupon")
    Observable<BaseResp> receiveRebuyCoupon(@FieldMap Map<String, Object> params);
}
