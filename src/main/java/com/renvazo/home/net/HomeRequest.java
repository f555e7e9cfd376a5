/*
 * Declares the home module's HTTP endpoints for Retrofit, all as form-encoded POSTs. Methods that
 * return void and take a callback last are Retrofit asynchronous calls whose result goes to that
 * callback, while the suggest-word call returns an RxJava Observable instead. Every call takes a
 * field map of shared request parameters.
 */
package com.renvazo.home.net;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.search.model.SuggestWord;
import cn.cyrilin.home.callback.AbstractBatchWidgetCallback;
import cn.cyrilin.home.callback.AbstractHomeCallback;
import cn.cyrilin.home.callback.AbstractWidgetCallback;
import cn.cyrilin.net.model.TabBarResponse;

import com.renvazo.net.utils.BaseResp;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface HomeRequest {
    /**
     * The draft value sits directly after "widgets" with no slash, so it becomes part of that path
     * segment.
     */
    @FormUrlEncoded
    @POST("/guide/widgets{draft}/page/{pageId}")
    void queryPage (@Path("draft") String draft, @Path("pageId") String pageId, @FieldMap Map<String, String> map, AbstractHomeCallback callback);

    @FormUrlEncoded
    @POST("/guide/widgets{draft}/{pageId}/widget/{widgetId}")
    void getPreviewWidgetDetail(@Path("draft") String draft, @Path("pageId") String pageId,
                                @Path("widgetId") String widgetId, @FieldMap
                                Map<String, String> map, AbstractWidgetCallback callback);

    @FormUrlEncoded
    @POST("/guide/widgets{draft}/{pageId}/widgets")
    void getBatchPreviewWidgetDetail(@Path("draft") String draft, @Path("pageId") String pageId, @FieldMap
            Map<String, String> map, @Field("w") String widgets, AbstractBatchWidgetCallback callback);

    @FormUrlEncoded
    @POST("/search/queryDefaultWord")
    Observable<BaseResp<SuggestWord>> getHomeSuggestWord(@FieldMap Map map,@Field("cityCode") String cityCode);

    @FormUrlEncoded
    @POST("/skin/getBottomBar")
    void getTabBarInfo(@FieldMap Map<String, String> map, AbstractCallback<TabBarResponse> callback);

}
