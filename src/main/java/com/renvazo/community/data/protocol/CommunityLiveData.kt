/*
 * Being Serializable, a page can be placed in an Intent or Bundle. Both of its fields start as
 * null.
 */
package com.renvazo.community.data.protocol

import java.io.Serializable

/**
 * 直播间列表的一页：liveRooms 与下一页的参数 params（pageIndex、liveRoomListType）。
 */
class CommunityLiveData : Serializable {
    var liveRooms: MutableList<CommunityLiveItemEntity>? = null
    var params: CommunityParamItem? = null
}
