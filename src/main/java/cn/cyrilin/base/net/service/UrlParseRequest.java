/*
 * Posts form fields to the URL-parse endpoint and returns the result wrapped in a BaseResp
 * envelope as an Observable.
 */
package cn.cyrilin.base.net.service;

import cn.cyrilin.base.net.UrlParseEntity;

import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface UrlParseRequest {

    @FormUrlEncoded
    @POST("/api/original/")
    Observable<BaseResp<UrlParseEntity>> parseUrl(@FieldMap Map<String, String> map);
}
