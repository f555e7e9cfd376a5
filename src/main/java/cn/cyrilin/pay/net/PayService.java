/*
 * Retrofit declarations for two payment endpoints, both form-encoded POSTs with asynchronous
 * callbacks; PayTool uses notifyAppPay to report results, while its init request goes through
 * NetUtils instead.
 */
package cn.cyrilin.pay.net;

import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.pay.bean.NotifyServerPayResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PayService {

    @FormUrlEncoded
    @POST("/zmw/v2/initService")
    void initService(@FieldMap Map<String, String> map, Callback<String> callback);

    @FormUrlEncoded
    @POST("/zmw/v2/notifyAppPay")
    void notifyAppPay(@FieldMap HashMap<String, String> map, AbstractCallback<NotifyServerPayResponse> callback);

}
