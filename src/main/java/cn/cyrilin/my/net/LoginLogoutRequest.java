/*
 * Retrofit logout call: the map's form fields go in the POST body, the token is added as a query
 * parameter, and the BaseResponse arrives through the callback.
 */
package cn.cyrilin.my.net;

import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Query;

public interface LoginLogoutRequest {
    @FormUrlEncoded
    @POST(value = "/user/logout")
    void logOut(@FieldMap Map<String, String> map, @Query("token") String token, AbstractCallback<BaseResponse> callback);
}
