/*
 * Holds one live room's data as a serializable value and chooses its play address: the state DOWN
 * means a replay, which plays the first recorded resource, and any other state plays the pull
 * address.
 */
package com.renvazo.community.data.protocol

import java.io.Serializable

/**
 * 直播间信息Bean
 */
data class CommunityLiveItemEntity(
        val liveRoomCode: String = "",              //直播间code
        val liveSessionCode: String = "",              //直播session code
        var liveRoomState: String = "",                 //直播间状态，DOWN:结束
        var onlineUserCount: Int = 0,          //在线人数
        var cover: String = "",                     //直播间封面
        val anchorId: String = "",                  //主播ID
        val anchorNick: String = "",                //主播昵称
        val profilePicture: String = "",               //主播头像
        val title: String = "",                  //直播间简介
        val liveRoomMarkets: List<String>? = null,          //直播间绑定商品列表
        val liveRoomTags: List<LiveTagItem>? = null,              //直播间标签列表
        val pullUrl: String = "",                  //拉流地址
        val cityCode: String = "",                   //城市编码
        val cityName: String = "",                   //城市名称
        var recordResources: List<String>? = null        //回放资源列表
) : Serializable {

    /**
     * 是否是回放
     */
    val isReplay: Boolean
        get() = "DOWN" == liveRoomState

    /**
     * 回放时取第一个回放资源，否则取拉流地址
     */
    fun getPlayUrl(): String? {
        // Only the exact, case-sensitive string DOWN selects replay.
        return if (isReplay) {
            // Yields null when the replay list is null or empty.
            recordResources?.firstOrNull()
        } else {
            // Non-replay rooms never get null here, though the address may still be empty.
            pullUrl
        }
    }
}
