/*
 * Retrofit interface that posts form fields to /patch/checkUpdate; the reply arrives
 * asynchronously as a CheckUpdateModel through the callback.
 */
package cn.cyrilin.my.net;

import cn.cyrilin.my.model.CheckUpdateModel;
import cn.cyrilin.net.retrofit.AbstractCallback;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface HotFixRequest {
    @POST("/patch/checkUpdate")
    @FormUrlEncoded
    void checkUpdate(@FieldMap Map map,AbstractCallback<CheckUpdateModel> callback);
}
