/*
 * Declares a Retrofit endpoint for claiming a coupon.
 */
package com.renvazo.coupon.request;

import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

/**
 * @DESCRIPTION :   领取优惠券
 */
public interface CouponReceiveRequest {
    /**
     * Map entries are sent as form-encoded POST fields, and the reply arrives as a wrapped Boolean
     * through an Observable.
     */
    @FormUrlEncoded
    @POST("/coupon/coupons/receive")
    rx.Observable<BaseResp<Boolean>> receiveCoupon(@FieldMap Map map);
}
