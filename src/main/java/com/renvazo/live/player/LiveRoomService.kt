package com.renvazo.live.player

import com.renvazo.live.config.model.LiveRoomDetail
import com.renvazo.net.model.BaseResp

import retrofit.http.GET
import retrofit.http.QueryMap

import rx.Observable

/**
 * The live gateway's room query the live room screen opens with: the room (title, anchor, pull
 * address, session) named by liveRoomCode and liveSessionCode.
 */
interface LiveRoomService {
    @GET("/gateway/dinvoker/live!getLiveRoomDetail")
    fun getLiveRoomDetail(@QueryMap data: Map<String, String>): Observable<BaseResp<LiveRoomDetail>>
}
