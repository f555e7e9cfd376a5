package com.renvazo.community.data.protocol

/**
 * 社区顶部标签（菜单）：id 作为 menuId 传给列表页；isLive 的标签打开直播列表；
 * isTopSelect 的第一个标签排在最前。
 */
class CommunityTagEntry {
    var id: Int = 0
    var name: String? = null
    var icon: String? = null
    var isLive: Boolean = false
    var isTopSelect: Boolean = false
}
