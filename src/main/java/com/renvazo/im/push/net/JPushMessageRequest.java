/*
 * Retrofit GET endpoints that register a push identifier for a logged-in user, together with
 * device and app details, and that unregister it.
 */
package com.renvazo.im.push.net;

import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public interface JPushMessageRequest {


    @GET("/message/push/user/login")
    Observable<BaseResp> loginPush(
        @Query("token") String token,
        @Query("userId") String userId,
        @Query("identifier") String jPushId,
        @Query("deviceSystem") String deviceSystem,
        @Query("deviceSystemVersion") String deviceSystemVersion,
        @Query("deviceModel") String deviceModel,
        @Query("deviceUniqueNumber") String deviceUniqueNumber,
        @Query("appVersion") String appVersion
    );

    /**
     * Logoff takes its common parameters as a map and adds the push identifier as a separate
     * identifier query.
     */
    @GET("/message/push/user/logoff")
    Observable<BaseResp> logoffPush(@QueryMap Map<String, String> param, @Query("identifier") String
        jPushId);

}
