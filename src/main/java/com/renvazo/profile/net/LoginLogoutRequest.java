/*
 * Retrofit interface whose single call posts form fields to the logout path and emits the untyped
 * BaseResp as an RxJava Observable.
 */
package com.renvazo.profile.net;

import com.renvazo.net.model.BaseResp;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;

public interface LoginLogoutRequest {
    @FormUrlEncoded
    @POST("/user/logout")
    Observable<BaseResp> logOut(@FieldMap() Map<String, String> param);
}
