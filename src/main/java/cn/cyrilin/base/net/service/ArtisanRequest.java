package cn.cyrilin.base.net.service;

import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ArtisanRequest {
    /**
     * The params map is raw, so keys and values are not type-checked.
     */
    @GET("/zmw/v2/check_version_upgrade")
    Observable<BaseRespRet<VersionUpdateBean>> checkVersionUpgrade(@QueryMap Map params);

    @FormUrlEncoded
    @POST("/friendshare/recordShare")
    Observable<BaseResp> recordShare(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/friendshare/recordShare")
    void recordShare(@FieldMap Map<String, String> params,
                     cn.cyrilin.base.net.AbstractCallback<cn.cyrilin.net.model.BaseResponseV3> callback);
}
