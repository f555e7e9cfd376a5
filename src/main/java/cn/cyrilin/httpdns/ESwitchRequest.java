/*
 * Retrofit interface for an asynchronous GET to /eswitch/getSwitch that overrides the Host header,
 * sends the given query map and delivers a GetSwitchResponseModel to the callback.
 */
package cn.cyrilin.httpdns;

import cn.cyrilin.base.net.AbstractCallback;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.QueryMap;

public interface ESwitchRequest {
    @GET("/eswitch/getSwitch")
    void getSwitch(@Header("Host") String host,
                   @QueryMap Map params,
                   AbstractCallback<GetSwitchResponseModel> callback);
}
