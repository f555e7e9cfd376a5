/*
 * Retrofit declaration of the artisan endpoints: the artisan detail by GET query parameters,
 * bookable dates by form POST, and a favorite operation by form POST. The first two return Rx
 * Observables wrapping response envelopes. The favorite call returns nothing and instead delivers
 * its result through a callback argument.
 */
package com.renvazo.artisan.net;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.net.model.FavoriteOperationResponse;

import com.renvazo.artisan.model.ArtisanDetailObject;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ArtisanService {
    /**
     * 工人详情
     *
     * @param paramMap
     * @return
     */
    @GET("/zmw/v2/artisan_detail")
    Observable<BaseRespRet<ArtisanDetailObject>> getArtisanDetail(@QueryMap Map<String, String> paramMap);

    /**
     * 可预约时间
     *
     * @param paramMap 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("/stock/artisanDate")
    public Observable<BaseResp<ArtisanScheduleDateData>> artisanStockDate(@FieldMap Map<String, String> paramMap);

    /**
     * Favorite operation on an artisan (the collection list's remove): artisanId in the form.
     */
    @FormUrlEncoded
    @POST("/mine/collect/artisan/operation")
    void artisanFavorite(@FieldMap Map<String, String> paramMap, AbstractCallback<FavoriteOperationResponse> callback);
}
