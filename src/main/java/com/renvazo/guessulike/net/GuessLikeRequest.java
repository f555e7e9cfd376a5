/*
 * Retrofit interface for the recommendation endpoints. Each method posts its map as URL-encoded
 * form fields and yields the body wrapped in BaseResp, which the callers unwrap with
 * RxUtil.handleMyResult. The paths are resolved against the base URL passed to
 * RTHttpClient.create.
 */
package com.renvazo.guessulike.net;

import com.renvazo.base.model.GuessLikeData;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface GuessLikeRequest {

    @FormUrlEncoded
    @POST("/product/guessYouLikeForNoSearchResult")
    Observable<BaseResp<GuessLikeData>> guessYouLikeForNoSearchResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/product/guessYouLikeForMyTab")
    Observable<BaseResp<GuessLikeData>> guessLikeMyTab(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/product/guessYouLikeForOrderList")
    Observable<BaseResp<GuessLikeData>> guessLikeOrders(@FieldMap Map<String, String> params);

    /**
     * Returns SearchProductData rather than GuessLikeData, the type GuessLikeProductAction
     * expects.
     */
    @FormUrlEncoded
    @POST("/artisanItemSearch/queryArtisanItemsByProduct")
    Observable<BaseResp<SearchProductData>> queryArtisanItemsByProduct(@FieldMap Map<String, String> params);
}
