package com.renvazo.community.data.protocol

import java.io.Serializable

/**
 * 社区Fragment或者关注Fragment的入参Bean
 */
data class CommunityParamItem(
        val createTime: String = "",                //时间戳
        val liveRoomListType: String = "",               //直播间列表类型
        val pageIndex: Int                 //当前页码
) : Serializable
