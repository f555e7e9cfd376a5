/*
 * Retrofit interface for artisan coupon calls. Each method is asynchronous and hands its parsed
 * response to the given callback instead of returning it.
 */
package cn.cyrilin.coupon.server;

import cn.cyrilin.coupon.model.ArtisanCouponResponse;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * 品牌券接口请求
 * 
 */
public interface ArtisanCouponRequest {

	/**
	 * Form-encoded POST, so every map entry becomes a body field.
	 */
	@FormUrlEncoded
	@POST("/coupon/artisanCoupons/user/coupon")
	void getUserArtisanCoupons(@FieldMap Map<String, String> params,
			AbstractCallback<ArtisanCouponResponse> abstractCallback);

	@FormUrlEncoded
	@POST("/coupon/artisanCoupons/receive")
	void receiveArtisanCoupons(@FieldMap Map<String, String> params,
			AbstractCallback<BaseResponseV3> abstractCallback);

	/**
	 * GET, so map entries become query parameters, and artisanId is appended as one more.
	 */
	@GET("/coupon/artisanCoupons/view/all")
	void getArtisanCoupons(@QueryMap Map<String, String> params, @Query("artisanId") String artisanId,
			AbstractCallback<ArtisanCouponResponse> abstractCallback);
}
