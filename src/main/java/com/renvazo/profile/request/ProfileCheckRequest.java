/*
 * Declares three Retrofit 1 endpoints for the user profile. Each returns void and delivers its
 * result asynchronously through an AbstractCallback wrapping a BaseResp. The GET sends a raw,
 * untyped query map, while the two form-encoded POSTs send string fields as the request body.
 */
package com.renvazo.profile.request;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.net.model.BaseResp;
import com.renvazo.profile.model.ProfileCheckData;
import com.renvazo.profile.model.UpdateUserInfoData;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface ProfileCheckRequest {
    
    @GET("/user/profile/check")
    void getProfileCheckState(@QueryMap Map params,
            AbstractCallback<BaseResp<ProfileCheckData>> callback);
    
    @FormUrlEncoded
    @POST("/user/updateUser")
    void updateUserInfoNew(@FieldMap Map<String, String> params,
                        AbstractCallback<BaseResp<UpdateUserInfoData>> callback);
    
    /**
     * Has the same parameters and response type as updateUserInfoNew but posts to a separate path.
     */
    @FormUrlEncoded
    @POST("/user/updateUserBeforeLogin")
    void updateUserInfoBeforeLogin(@FieldMap Map<String, String> params,
            AbstractCallback<BaseResp<UpdateUserInfoData>> callback);
}
