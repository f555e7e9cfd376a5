/*
 * Declares Retrofit endpoints for the update check, share recording and artisan listing, several
 * in two forms. One form returns an Rx Observable; the other is void and takes an
 * AbstractCallback, which Retrofit runs asynchronously. Form-encoded POSTs send the map as fields,
 * while GETs send it as query parameters.
 */
package cn.cyrilin.base.net.service;

import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.search.model.ArtisanListResponse;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface ArtisanRequest {
    @GET("/zmw/v2/check_version_upgrade")
    Observable<BaseRespRet<VersionUpdateBean>> checkVersionUpgrade(@QueryMap Map params);

    @FormUrlEncoded
    @POST("/friendshare/recordShare")
    Observable<BaseResp> recordShare(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/friendshare/recordShare")
    void recordShare(@FieldMap Map<String, String> params,
                     cn.cyrilin.base.net.AbstractCallback<cn.cyrilin.net.model.BaseResponseV3> callback);
    /** On-call artisans near a place, a page at a time (the older screens' call-artisan list). */
    @FormUrlEncoded
    @POST("/zmw/v2/now_artisans")
    void callArtisans(@FieldMap Map param, AbstractCallback<ArtisanListResponse> callback);

    /** The callback form of the update check (cn.cyrilin.base.net.CheckUpdateTask). */
    @GET("/zmw/v2/check_version_upgrade")
    void checkVersionUpgrade(@QueryMap Map<String, String> params,
                             AbstractCallback<cn.cyrilin.net.model.CheckVersionUpdateResponse> callback);
}
