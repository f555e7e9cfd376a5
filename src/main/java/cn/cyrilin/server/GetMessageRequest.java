/*
 * Retrofit interface for the message box: a summary, a message list, and marking messages read.
 * Each is a GET whose raw map becomes query parameters and whose result reaches the callback.
 */
package cn.cyrilin.server;

import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.model.MessageDetailResponse;
import cn.cyrilin.net.model.MessageSummaryResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface GetMessageRequest {


    @GET("/messageBox/getMessageBoxSummary")
    void getMessageSummary(
            @QueryMap Map param,
            AbstractCallback<MessageSummaryResponse> callback
    );

    @GET("/messageBox/getMessageBoxList")
    void getMessageList(
            @QueryMap Map param,
            AbstractCallback<MessageDetailResponse> callback
    );

    /**
     * Changes read state through a GET; everything the server needs travels in the map's query
     * parameters.
     */
    @GET("/messageBox/markMessageBoxReaded")
    void markMessageReaded(
            @QueryMap Map param,
            AbstractCallback<BaseResponseV3> callback
    );
}
