/*
 * Retrofit declarations for the message box: the summary is posted as form fields, while the
 * message list and the mark-read call send their maps as query parameters. Each returns an RxJava
 * Observable wrapping BaseResp, so callers choose the threads and unwrap the result.
 */
package com.renvazo.message.net;

import com.renvazo.base.message.model.MessageDetail;
import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.net.model.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

public interface MessageApi {

    /**
     * 获取消息总览
     */
    @POST("/messageBox/getMessageBoxSummary")
    @FormUrlEncoded
    Observable<BaseResp<List<MessageSummary>>> getMessageSummary(@FieldMap Map map);

    /**
     * 获取消息列表
     */
    @GET("/messageBox/getMessageBoxList")
    Observable<BaseResp<List<MessageDetail>>> getMessageList(@QueryMap Map map);


    /**
     * 标记消息已读
     */
    @GET("/messageBox/markMessageBoxReaded")
    Observable<BaseResp> markMessageReaded(@QueryMap Map map);
}
