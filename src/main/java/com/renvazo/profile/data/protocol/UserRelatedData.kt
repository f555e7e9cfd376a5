package com.renvazo.profile.data.protocol

/**
 * 用户相关数据
 */
data class UserRelatedData(
        val collectNum: Int,// 收藏
        val focusNum: Int,// 关注
        val snsNum: Int,// 动态
        val storeCardNum: Int// 超级盆友圈卡包数

)
