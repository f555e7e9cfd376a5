/*
 * Declares the Retrofit endpoints CollectionRepository calls: getConfig and fetchCategoryList are
 * GET requests sending the map as query parameters and returning magic page widget data, while
 * fetchRecommendList posts the map as form fields. Each returns an Observable of BaseResp, which
 * the repository unwraps with RxUtil.handleMyResult.
 */
package com.renvazo.search.collection.common.api

import com.renvazo.magic.recommend.model.RecommendForIndexData
import com.renvazo.net.model.BaseResp
import com.renvazo.search.collection.common.api.model.MagicData
import com.renvazo.search.collection.common.api.model.MagicWidgetItem
import retrofit.http.FieldMap
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.QueryMap
import rx.Observable

interface CollectionService {

    @GET("/api/magic/v2/pages/list-today-recent-reserve")
    fun getConfig(@QueryMap query: Map<String, String>?): Observable<BaseResp<MagicData<MagicWidgetItem<Map<String, Any>>>>>

    @FormUrlEncoded
    @POST("/choice/recommendForIndex")
    fun fetchRecommendList(@FieldMap map: Map<String, String>): Observable<BaseResp<RecommendForIndexData>>

    /**
     * 拉取分类列表
     */
    @GET("/api/magic/v2/pages/product-recommand")
    fun fetchCategoryList(@QueryMap map: Map<String, String>): Observable<BaseResp<MagicData<MagicWidgetItem<Map<String, Any>>>>>
}
