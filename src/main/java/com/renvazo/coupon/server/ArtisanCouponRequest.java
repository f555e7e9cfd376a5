/*
 * Declares the Retrofit endpoints for an artisan's coupons: listing all of them, listing them for
 * the current user, and claiming one. The three callback methods report through AbstractCallback,
 * while the last method fetches the full list as an Observable.
 */
package com.renvazo.coupon.server;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.coupon.model.ArtisanCouponResponse;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseResponseV3;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ArtisanCouponRequest {
    @GET("/coupon/artisanCoupons/view/all")
    void getArtisanCoupons(@QueryMap Map params, @Query("artisanId") String ArtisanId, AbstractCallback<ArtisanCouponResponse> callback);

    @FormUrlEncoded
    @POST("/coupon/artisanCoupons/user/coupon")
    void getUserArtisanCoupons(@FieldMap Map params, AbstractCallback<ArtisanCouponResponse> callback);

    @FormUrlEncoded
    @POST("/coupon/artisanCoupons/receive")
    void receiveArtisanCoupons(@FieldMap Map params, AbstractCallback<BaseResponseV3> callback);

    /**
     * Uses the same path and artisanId query as the callback version, but the list arrives inside
     * BaseResp rather than a dedicated response type.
     */
    @GET("/coupon/artisanCoupons/view/all")
    Observable<BaseResp<List<ArtisanCoupon>>> getArtisanCoupons(@QueryMap Map params, @Query("artisanId") String artisanId);
}
