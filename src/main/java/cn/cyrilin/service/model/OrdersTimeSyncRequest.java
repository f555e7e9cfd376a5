/*
 * Retrofit interface: orderList form-encodes the map as POST fields to the calendar path and hands
 * the parsed BaseResp holding a ServiceItemCalendarData list to the callback asynchronously.
 */
package cn.cyrilin.service.model;

import com.renvazo.net.model.BaseResp;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface OrdersTimeSyncRequest {

    @FormUrlEncoded
    @POST("/performance/user/performanceCalendars")
    void orderList(@FieldMap Map<String, String> params,
                   Callback<BaseResp<List<ServiceItemCalendarData>>> callback);
}
