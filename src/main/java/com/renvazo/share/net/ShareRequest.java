/*
 * Retrofit service that posts the map's entries as form-encoded fields to the share-info endpoint;
 * the method returns void, so the result arrives only through the callback.
 */
package com.renvazo.share.net;

import cn.cyrilin.base.net.AbstractCallback;

import com.renvazo.share.model.GetShareTitleResponse;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ShareRequest {

    @FormUrlEncoded
    @POST("/zmw/v2/get_share_info")
    void getShareInfo(@FieldMap Map<String, String> map,
                                AbstractCallback<GetShareTitleResponse> callback);

}
