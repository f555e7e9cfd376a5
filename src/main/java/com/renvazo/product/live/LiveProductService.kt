/*
 * A Retrofit interface with two GET gateway endpoints. Each takes an arbitrary query map and
 * returns an Observable of BaseResp: one for a room's products, one for brief room info.
 */
package com.renvazo.product.live

import com.renvazo.net.model.BaseResp
import retrofit.http.GET
import retrofit.http.QueryMap
import rx.Observable

interface LiveProductService {
    /**
     * 获取商品列表（房间中）
     */
    @GET("/gateway/dinvoker/live!queryUserRoomProductList")
    fun getProductLiveList(@QueryMap data: Map<String, String>): Observable<BaseResp<LiveProductListData>>

    /**
     * 获取直播间信息
     */
    @GET("/gateway/dinvoker/live!getRoomBriefInfo")
    fun getRoomBriefInfo(@QueryMap data: Map<String, String>): Observable<BaseResp<LiveRoomInfo>>

}
