/*
 * Retrofit interface for platform coupon calls. Each call is a GET whose map entries become query
 * parameters, and its parsed result reaches the callback asynchronously.
 */
package cn.cyrilin.coupon.server;

import cn.cyrilin.coupon.model.CouponResponse;
import cn.cyrilin.coupon.model.GetCouponChanceListResponse;
import cn.cyrilin.model.BaseResponseV1;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

/**
 * 优惠券接口请求
 * 
 */
public interface CouponRequest {
	
	/**
	 * The result carries the coupon list and a default coupon, as CouponResponse.
	 */
	@GET("/zmw/user/search_coupon_use")
	void getList(@QueryMap Map<String, String> params,
			AbstractCallback<CouponResponse> abstractCallback);

	@GET("/zmw/user/get_coupon_by_code")
	void getCoupon(@QueryMap Map<String, String> params,
			AbstractCallback<BaseResponseV1> abstractCallback);

    /**
     * Parsed as GetCouponChanceListResponse, an array of chances.
     */
    @GET("/zmw/v2/user_discount_chance")
    void getDiscountChance(@QueryMap Map<String, String> params,
            AbstractCallback<GetCouponChanceListResponse> abstractCallback);
}
