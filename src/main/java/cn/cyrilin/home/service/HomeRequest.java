package cn.cyrilin.home.service;

import cn.cyrilin.base.search.model.SuggestWord;
import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * 首页接口请求相关接口类
 */

public interface HomeRequest {

    /**
     * 首页慢频请求接口
     */
    @GET("/api/magic/v2/pages/clientapp-index")
    Observable<String> queryHomePage(@QueryMap Map<String, String> paramsMap);

    /**
     * 首页 推荐搜索词
     */
    @FormUrlEncoded
    @POST("/search/queryDefaultWord")
    Observable<BaseResp<SuggestWord>> getHomeSuggestWord(@FieldMap Map paramsMap,
                                                         @Field("cityCode") String cityCode);

}
