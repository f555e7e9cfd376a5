/*
 * Holds one live room's details as a serializable data class whose fields are mutable and mostly
 * nullable, and derives from them whether the room is a replay, whether it is followed, and which
 * URL to play.
 */
package com.renvazo.live.config.model

import java.io.Serializable

data class LiveRoomDetail(

    var liveRoomCode: String? = null,

    var organizationId: String? = null,

    var shopTemplate: LiveShopType? = null,

    //城市名称
    var city: String? = null,

    //城市代码
    var cityCode: String? = null,

    //直播间名称
    var title: String? = null,

    //主播用户Id
    var anchorId: String? = null,

    //拉流地址
    var pullUrl: String? = null,

    //直播封面
    var cover: String? = null,

    //主播头像
    var profilePicture: String? = null,

    var pushUrl: String? = null,

    //主播名称
    var anchorNick: String? = null,

    var chatRoomId: String? = null,

    var liveSessionCode: String? = null,

    var chatRoomIps: List<String>? = null,

    //是否有优惠券活动
    var haveCouponConfig: Boolean = false,

    //是否有充值活动
    var haveRechargeConfig: Boolean = false,

    //房间公告
    var notice: String? = null,

    //是否关注
    var followed: Boolean? = null,

    //房间状态(3：回放)
    var liveSessionStatus: Int = 0,

    var recordResources: List<String>? = null
) : Serializable {

    /**
     * Only status 3 counts, so the default of 0 is never a replay.
     */
    fun isReplay(): Boolean {
        return liveSessionStatus == 3
    }

    /**
     * A null followed is treated as not followed.
     */
    fun isFollowed(): Boolean {
        return followed == true
    }

    /**
     * In replay, returns the first recorded resource, or null if that list is null or empty;
     * otherwise returns pullUrl, which may itself be null.
     */
    fun getPlayUrl(): String? {
        if (isReplay()) {
            recordResources?.let {
                return it.firstOrNull()
            }
            return null
        }
        return pullUrl
    }
}
