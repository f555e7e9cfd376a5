package cn.cyrilin.server;

import com.renvazo.net.model.BaseResp;
import com.renvazo.widget.model.HomePageData;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Retrofit interface for configuration calls. get_configs posts form fields and returns the raw
 * body through a callback; getMagicAppConfigs uses GET with query parameters and returns an
 * Observable.
 */
public interface ConfigRequest {
    @FormUrlEncoded
    @POST("/zmw/user/get_configs")
    void get_configs(@FieldMap Map<String, String> map, Callback<String> callback);

    // ---------------------------------------- 魔术后台的变化 ----------------------------------------
    @GET("/api/magic/v2/pages/clientapp-config")
    Observable<BaseResp<HomePageData>> getMagicAppConfigs(@QueryMap Map<String,String> map);
    // ---------------------------------------- 魔术后台的变化 ----------------------------------------

    /** A filter config of the search host by its key (product_filter_product_category). */
    @GET("/search/filter/config")
    Observable<cn.cyrilin.net.model.CategoryFilterResponse> getCategoryFilterInfo(@QueryMap Map<String, String> map,
                                                                                 @retrofit.http.Query("key") String key);

    /** The price ranges of the filter bar by config key (product_filter_one). */
    @GET("/search/filter/config")
    Observable<cn.cyrilin.net.model.PriceFilterResponse> getPriceFilterInfo(@QueryMap Map<String, String> map,
                                                                           @retrofit.http.Query("key") String key);

    /** The pay channels the older pay screens offer (cn.cyrilin.pay.widget.PayChannelView). */
    @FormUrlEncoded
    @POST("/pay/channel/getPayChannelList")
    void getPayChannelList(@FieldMap Map<String, String> map,
                           cn.cyrilin.net.retrofit.AbstractCallback<cn.cyrilin.net.model.PayChannelResponse> callback);
    /** The open cities (the older city screen's call; the current one is AddressApi.getCityList). */
    @FormUrlEncoded
    @POST("/guide/widgets/getCityList")
    void getCityList(@FieldMap Map<String, String> map,
                     cn.cyrilin.net.retrofit.AbstractCallback<cn.cyrilin.address.model.GetCityListRespone> callback);
    /** The update check of the older settings screen and update task (cn.cyrilin.tasks.CheckUpdateTask). */
    @GET("/zmw/v2/check_version_upgrade")
    void checkVersionUpgrade(@QueryMap Map<String, String> map,
                             cn.cyrilin.net.retrofit.AbstractCallback<cn.cyrilin.model.CheckVersionUpdateResponse> callback);
}
