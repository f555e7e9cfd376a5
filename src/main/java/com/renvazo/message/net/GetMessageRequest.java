/*
 * Retrofit interface for the message box. The summary is a form POST that returns an Observable of
 * MessageSummary items, while marking messages read and listing details are GET calls with query
 * parameters whose results go to a callback. The raw Map type lets callers pass any keys, and each
 * entry becomes one field or query parameter.
 */
package com.renvazo.message.net;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.message.model.MessageDetailResponse;
import com.renvazo.net.utils.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface GetMessageRequest {
    @FormUrlEncoded
    @POST("/messageBox/getMessageBoxSummary")
    Observable<BaseResp<List<MessageSummary>>> getMessageSummary(@FieldMap Map params);

    @GET("/messageBox/markMessageBoxReaded")
    void markMessageReaded(@QueryMap Map params, AbstractCallback<BaseResponseV3> callback);

    @GET("/messageBox/getMessageBoxList")
    void getMessageList(@QueryMap Map params, AbstractCallback<MessageDetailResponse> callback);
}
