/*
 * Retrofit declarations for the recommend, classify, activity, choice, shop-search and post-feed
 * endpoints, each returning an RxJava Observable. Most requests send their parameters as
 * form-encoded fields. The choice query sends them as URL query parameters, and the post feed
 * sends its map as the request body. Some calls return a raw String body that the caller must
 * parse, while the others return a BaseResp wrapping a typed model.
 */
package com.renvazo.magic.recommend;

import com.renvazo.magic.recommend.model.RecommendBBSData;
import com.renvazo.magic.recommend.model.RecommendForIndexData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.search.data.SearchResultShopData;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface RecommendApi {

    /**
     * The parameter map has no generic types, and its response arrives as an unparsed String.
     */
    @FormUrlEncoded
    @POST("/choice/recommendForIndex")
    Observable<String> requestRecommendData(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/choice/recommendForSearch")
    Observable<BaseResp<RecommendForIndexData>> requestSearchRecommendData(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/transformers/getData")
    Observable<String> requestClassifyData(@FieldMap Map params);

    @FormUrlEncoded
    @POST("/customer/activity/optActivity")
    Observable<String> requestOptActivityData(@FieldMap Map params);


    @GET("/gateway/dinvoker/miniPromotion!magicQuery")
    Observable<String> loadChoiceData(@QueryMap Map<String,String> params);



    @FormUrlEncoded
    @POST("/user/shop_search")
    Observable<BaseResp<SearchResultShopData>> queryStudio(@FieldMap Map<String, String> params);

    /**
     * 帖子列表
     */
    @POST("/sns/post/feed")
    Observable<BaseResp<RecommendBBSData>> bbsPostList(@Body Map<String, String> params);




}
