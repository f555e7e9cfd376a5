/*
 * Retrofit endpoints for settings: a GET to /zmw/v2/exchange and form POSTs that set and read the
 * push state, each replying through an AbstractCallback.
 */
package cn.cyrilin.my.net;

import cn.cyrilin.my.model.PushStatusResponse;
import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.model.GetExchangeResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface UserSettingRequest {
    @GET("/zmw/v2/exchange")
    void getDistinct(@QueryMap Map map,AbstractCallback<GetExchangeResponse> callback);

    @FormUrlEncoded
    @POST("/zmw/user/set_push_state")
    void setPushStatus(@FieldMap Map map,AbstractCallback<BaseResponse> callback);

    /**
     * The reply's data.push_state carries the state, while setPushStatus returns only a
     * BaseResponse.
     */
    @FormUrlEncoded
    @POST(value = "/zmw/user/get_push_state")
    void getPushStatus(@FieldMap Map map,AbstractCallback<PushStatusResponse> callback);
}
