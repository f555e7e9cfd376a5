/*
 * Declares the Retrofit endpoints for app configuration, each returning an Rx Observable of a
 * wrapped response. AppConfigRepository builds an implementation through RTHttpClient and adds
 * threading and result handling. The form-encoded POSTs send a caller-built field map as the body.
 * getSwitch also sets the Host header itself, and refreshToken adds the token as its own form
 * field.
 */
package com.renvazo.config.data.api;

import com.renvazo.base.config.model.WeChatFollowEntity;
import com.renvazo.base.model.AdData;
import com.renvazo.config.data.protocol.AppImageHostData;
import com.renvazo.config.data.protocol.PatchCheckEntity;
import com.renvazo.config.data.protocol.RefreshTokenData;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;

import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * There are some configurations for application downloading from server.
 */
public interface AppConfigApi {
    /**
     * The only GET here: the params go into the query string, not a form body, and the reply is
     * wrapped in BaseRespRet rather than BaseResp.
     */
    @GET("/zmw/user/get_ad_config")
    public Observable<BaseRespRet<AdData>> getAdConfig(
            @QueryMap Map params);

    /**
     * 刷新token
     */
    @FormUrlEncoded
    @POST("/user/refreshToken")
    Observable<BaseResp<RefreshTokenData>> refreshToken(@FieldMap Map<String, String> params,
                                                        @Field("refreshToken") String
                                                                refreshToken);

    /**
     * 检查apk增量更新
     */
    @FormUrlEncoded
    @POST("/patch/checkUpdate")
    Observable<BaseResp<PatchCheckEntity>> checkUpdate(@FieldMap Map params);

    /**
     * 动态获取服务host
     */
    @FormUrlEncoded
    @POST("/eswitch/getSwitch")
    Observable<BaseResp<String>> getSwitch(@Header("Host") String host, @FieldMap Map<String,
            String> params);

    /**
     * 获取动态图片host
     */
    @FormUrlEncoded
    @POST("/config/staticHost/get")
    Observable<BaseResp<AppImageHostData>> getImageHost(@FieldMap Map<String, String> params);

    /**
     * 检查微信公众号是否关注
     */
    @FormUrlEncoded
    @POST("/config/attention/get")
    Observable<BaseResp<List<WeChatFollowEntity>>> checkWeChatFollow(@FieldMap Map<String, String>
                                                                             params);
}
