/*
 * Retrofit interface declaring the search endpoints, each returning an rx Observable. GET methods
 * send their arguments in the query string. POST methods marked FormUrlEncoded send them as form
 * fields. In every method a trailing QueryMap or FieldMap merges extra caller parameters into the
 * named ones. searchConfig and loadRecommendStore return the raw body as a String for the caller
 * to parse. The others return their typed payload inside BaseResp.
 */
package com.renvazo.search.data.api;

import com.renvazo.base.model.GuessLikeData;
import com.renvazo.factory.data.protocol.search.AssociateWordData;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.search.data.SearchOption;
import com.renvazo.search.data.SearchResultProductData;
import com.renvazo.search.data.SearchResultShopData;
import com.renvazo.search.data.protocol.SearchHotSuggestData;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.search.data.protocol.YimeiWikiItemListData;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface SearchApi {

    @GET("/api/magic/v2/pages/list")
    Observable<String> searchConfig(@QueryMap Map<String, String> args);

    @GET("/api/magic/v2/pages/hotwords")
    Observable<BaseResp<SearchHotSuggestData>> searchHotSuggest(@QueryMap Map<String, String> args);

    /**
     * The keyword goes out as the "word" query parameter next to the entries of args.
     */
    @GET("/user/search/option")
    Observable<BaseResp<SearchOption>> searchOptions(@Query("word") String keyword, @QueryMap Map<String, String> args);

    @FormUrlEncoded
    @POST("/search/recommendStore")
    Observable<String> loadRecommendStore(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("/user/shop_search")
    Observable<BaseResp<SearchResultShopData>> queryStudio(@Field("query") String query,
                                                           @Field("start") int start, @Field("num") int num, @FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("/user/search")
    Observable<BaseResp<SearchResultProductData>> queryProduct(@Field("query") String query,
                                                               @Field("start") int start, @Field("num") int num, @FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("/search/artisan_query")
    Observable<BaseResp<SearchArtisanData>> queryArtisan(@Field("query") String query,
                                                         @Field("start") int start, @Field("num") int num, @FieldMap Map args);

    @FormUrlEncoded
    @POST("/product/guessYouLikeForNoSearchResult")
    Observable<BaseResp<GuessLikeData>> guessYouLikeForNoSearchResult(@Field("pageNo") int pageNo,
                                                                      @Field("pageSize") int pageSize, @FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("/search/querySuggest")
    Observable<BaseResp<AssociateWordData>> getAssociateWord(@Field("type") String source, @Field("query") String query, @FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("/gateway/dinvoker/queryCategory")
    Observable<BaseResp<List<YimeiWikiTagItemData>>> loadYimeiWikiTab(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("/gateway/dinvoker/queryProjects")
    Observable<BaseResp<YimeiWikiItemListData>> loadYimeiWikiList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("/gateway/dinvoker/getProject")
    Observable<BaseResp<YimeiWikiItemDetailData>> loadYimeiWikiDetail(@FieldMap Map<String, String> args);

}
