package com.renvazo.community.data.protocol

/**
 * 收藏帖子后的收藏状态：2 已收藏，1 未收藏。
 */
class CollectStatusData {
    var collectStatus: Int = 0
}
