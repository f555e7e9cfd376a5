/*
 * Retrofit interface that declares the search and favorites endpoints. Most methods are
 * asynchronous: the parameter map is sent as form fields or query parameters, and the parsed
 * result goes to an AbstractCallback. queryProduct instead returns an rx Observable of the product
 * data wrapped in BaseResp.
 */
package cn.cyrilin.search.net;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.search.model.ArtisanListResponse;
import cn.cyrilin.search.model.AssociateWordResponse;
import cn.cyrilin.search.model.ProductListResponse;
import cn.cyrilin.search.model.SearchArtisanResponse;
import cn.cyrilin.search.model.SuggestWordsResponse;

import com.renvazo.base.search.model.SearchProductData;
import com.renvazo.net.utils.BaseResp;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface SearchService {

    /**
     * 查询达人
     */
    @FormUrlEncoded
    @POST("/search/artisan_query")
    void queryArtisan(@FieldMap Map params, AbstractCallback<SearchArtisanResponse> callback);

    /**
     * 查询商品
     */

    @FormUrlEncoded
    @POST("/search/item_query")
    Observable<BaseResp<SearchProductData>> queryProduct(@FieldMap Map<String, String> params);

    /**
     * 获取关联词
     */
    @FormUrlEncoded
    @POST("/search/querySuggest")
    void getAssociateWord(@FieldMap Map params, AbstractCallback<AssociateWordResponse> callback);

    /**
     * 获取热词
     */
    @GET("/search/queryHotWords")
    void getSuggestWords(@QueryMap Map params, AbstractCallback<SuggestWordsResponse> callback);

    /**
     * 获取收藏的商品
     */
    @GET("/zmw/v2/collect_products")
    void getFavoriteProducts(@QueryMap Map params, AbstractCallback<ProductListResponse> callback);

    /**
     * 获取收藏的达人
     */
    @GET("/zmw/v2/collect_artisans")
    void getFavoriteArtisans(@QueryMap Map params, AbstractCallback<ArtisanListResponse> callback);

}
