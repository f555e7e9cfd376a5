/*
 * Declares the HTTP endpoints for the service-performance flow, each returning an RxJava
 * Observable wrapped in BaseResp. GET calls send their map as query parameters, form-encoded POSTs
 * send theirs as form fields, and two POSTs send a whole request body. With Retrofit, the request
 * is only made once the returned Observable is subscribed to.
 */
package com.renvazo.order.data.api

import com.renvazo.base.address.model.ShopAddressEntity
import com.renvazo.base.artisan.model.ArtisanScheduleDateData
import com.renvazo.base.checkout.PerformanceServiceTypeCheckData
import com.renvazo.base.checkout.PerformanceShopListData
import com.renvazo.base.checkout.ShopArtisanData
import com.renvazo.net.model.BaseResp
import com.renvazo.order.data.protocol.PerformanceData
import com.renvazo.order.data.protocol.PerformancePayStageData

import retrofit.http.Body
import retrofit.http.FieldMap
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.QueryMap

import rx.Observable

interface PerformanceApi {


    /**
     * Every map entry becomes a query parameter, so callers must put all filters into paramsMap as
     * strings.
     */
    @GET("/performance/user/getServiceShops")
    fun getServiceShops(
            @QueryMap paramsMap: Map<String, String>
    ): Observable<BaseResp<PerformanceShopListData>>


    @GET("/performance/user/getShopArtisans")
    fun getShopArtisans(
            @QueryMap paramsMap: Map<String, String>
    ): Observable<BaseResp<ShopArtisanData>>


    /**
     * 获取时间选择类目
     */
    @GET("/performance/user/getServiceTimes")
    fun serviceTimes(@QueryMap params: Map<String,String>): Observable<BaseResp<ArtisanScheduleDateData>>


    /**
     * The body is typed Any and the payload as BaseResp<*>, so callers can read only the wrapper
     * fields, not a typed result.
     */
    @POST("/performance/user/reserveTimeV2")
    fun submitReserveData(
            @Body paramObject: Any
    ): Observable<BaseResp<*>>


    /**
     * The map is serialized as the request body, not as form fields.
     */
    @POST("/performance/user/changeServiceType")
    fun changeServiceType(
            @Body paramObject: Map<String,String>
    ): Observable<BaseResp<PerformanceServiceTypeCheckData>>


    @FormUrlEncoded
    @POST("/performance/user/getShopAddressInfo")
    fun loadShopAddressInfo(@FieldMap paramsMap: MutableMap<String, String>): Observable<BaseResp<ShopAddressEntity>>


    @FormUrlEncoded
    @POST("/performance/user/confirm")
    fun userConfirm(@FieldMap params: Map<String,String>): Observable<BaseResp<PerformancePayStageData>>


    @FormUrlEncoded
    @POST("/performance/user/list")
    fun loadUserList(@FieldMap params: Map<String,String>): Observable<BaseResp<PerformanceData>>

}
