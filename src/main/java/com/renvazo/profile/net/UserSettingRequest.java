/*
 * Retrofit endpoints for user settings: reading and writing a push-notification state, and
 * fetching the city list through a callback.
 */
package com.renvazo.profile.net;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;
import com.renvazo.net.model.BaseResponse;
import com.renvazo.profile.data.protocol.IsOn;
import com.renvazo.profile.data.protocol.ProfileInfoCityData;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface UserSettingRequest {

    @FormUrlEncoded
    @POST("/zmw/user/get_push_state")
    Observable<BaseRespRet<IsOn>> getPushStatus(@FieldMap Map param);

    /**
     * The status string is added as its own push_state form field next to the entries from the
     * map, all in one form body.
     */
    @FormUrlEncoded
    @POST("/zmw/user/set_push_state")
    Observable<BaseResponse> setPushStatus(@FieldMap Map param, @Field("push_state") String status);

    @GET("/cn/cities")
    void allCityDataList(@QueryMap Map params, AbstractCallback<BaseResp<ProfileInfoCityData>> callback);

}
