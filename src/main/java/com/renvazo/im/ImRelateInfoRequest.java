package com.renvazo.im;

import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.net.model.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;
import rx.Observable;

/**
 * Endpoints behind the chat's extension tabs (the shop's coupons, best sellers and new products)
 * and the artisan's auto-reply card.
 */
public interface ImRelateInfoRequest {

    /** The artisan's coupons (artisanId in the map). */
    @GET("/coupon/artisanCoupons/view/all")
    Observable<BaseResp<List<ArtisanCoupon>>> getArtisanCoupons(@QueryMap Map<String, String> params);

    /** Claims one coupon (couponId, source). */
    @FormUrlEncoded
    @POST("/coupon/artisanCoupons/receive")
    Observable<BaseResp> receiveArtisanCoupons(@FieldMap Map<String, String> params);

    /** The artisan's products of one kind: queryType "1" new, "2" best sellers. */
    @FormUrlEncoded
    @POST("/search/artisan/item_query_type")
    Observable<BaseResp<SearchProductData>> getArtisanProductWithType(@FieldMap Map<String, String> params);

    /** Asks the server to push the artisan's auto-reply into the chat (artisanId, optional code). */
    @FormUrlEncoded
    @POST("/im/autoReply/fetch")
    Observable<BaseResp> fetchAutoReply(@FieldMap Map<String, String> params);
}
