/*
 * Declares the coupon HTTP endpoints as a Retrofit interface. The void methods send a query map
 * and deliver the parsed response to the given callback. The Observable overload posts the same
 * parameters as form fields and wraps the coupon list in BaseResp.
 */
package com.renvazo.coupon.server;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.coupon.model.CouponData;
import com.renvazo.coupon.model.CouponNewResponse;
import com.renvazo.coupon.model.GetCouponChanceListResponse;
import com.renvazo.net.utils.BaseResp;
import com.renvazo.net.model.BaseResponseV1;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface CouponRequest {

    @GET("/coupon/getAvailableCoupons")
    void getAvailableCoupons(@QueryMap Map params, AbstractCallback<CouponNewResponse> obb);

    /**
     * Same path as the GET above, but sent as a form-encoded POST, with the result returned as an
     * Rx stream instead of through a callback.
     */
    @FormUrlEncoded
    @POST("/coupon/getAvailableCoupons")
    Observable<BaseResp<CouponData>> getAvailableCoupons(@FieldMap Map params);

    @GET("/zmw/user/get_coupon_by_code")
    void getCoupon(@QueryMap Map params, AbstractCallback<BaseResponseV1> obb);

    @GET("/coupon/myAvailableCoupons")
     void myAvailableCoupons(@QueryMap Map map, AbstractCallback<CouponNewResponse> cb);

    @GET("/coupon/myExpiredCoupons")
    void myExpiredCoupons(@QueryMap Map map, AbstractCallback<CouponNewResponse> obb);

    @GET("/zmw/v2/user_discount_chance")
    void getDiscountChance(@QueryMap Map param, AbstractCallback<GetCouponChanceListResponse> obb);

}
